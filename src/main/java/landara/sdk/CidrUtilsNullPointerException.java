/*
 * An unchecked exception with only the default no-argument constructor and nothing added.
 */
package landara.sdk;

public class CidrUtilsNullPointerException extends RuntimeException {
}
