/*
 * Unchecked exception type adding nothing to RuntimeException beyond its distinct type.
 */
package landara.sdk;

public class SimpleDialogException extends RuntimeException {
}
