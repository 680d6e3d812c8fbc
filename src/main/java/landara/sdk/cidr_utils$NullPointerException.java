package landara.sdk;

public class cidr_utils$NullPointerException extends RuntimeException {
}
