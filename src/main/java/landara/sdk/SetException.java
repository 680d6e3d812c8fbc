/*
 * Plain unchecked exception; it carries only what RuntimeException already supplies.
 */
package landara.sdk;

public class SetException extends RuntimeException {
}
