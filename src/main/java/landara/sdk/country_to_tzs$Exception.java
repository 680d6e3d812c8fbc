package landara.sdk;

public class country_to_tzs$Exception extends RuntimeException {
}
