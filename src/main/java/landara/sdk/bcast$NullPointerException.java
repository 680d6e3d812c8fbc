package landara.sdk;

public class bcast$NullPointerException extends RuntimeException {
}
