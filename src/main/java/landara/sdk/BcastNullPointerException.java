/*
 * An unchecked exception that adds no state or behavior to RuntimeException.
 */
package landara.sdk;

public class BcastNullPointerException extends RuntimeException {
}
