/*
 * An unchecked exception type that declares no members beyond RuntimeException's.
 */
package landara.sdk;

public class EvaluationException extends RuntimeException {
}
