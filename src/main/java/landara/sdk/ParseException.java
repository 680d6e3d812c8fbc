package landara.sdk;

public class ParseException extends RuntimeException {
}
