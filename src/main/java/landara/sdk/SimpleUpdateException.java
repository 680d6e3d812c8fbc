/*
 * Unchecked exception type with only the default constructor and inherited behavior.
 */
package landara.sdk;

public class SimpleUpdateException extends RuntimeException {
}
