/*
 * Unchecked exception with no members; the logger catches and discards it.
 */
package landara.sdk;

public class LogException extends RuntimeException {
}
