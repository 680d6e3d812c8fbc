/*
 * Unchecked exception that set_strict accessors catch and turn into fixed fallback values.
 */
package landara.sdk;

public class SetStrictException extends RuntimeException {
}
