/*
 * A RuntimeException subclass with no fields, message or methods of its own.
 */
package landara.sdk;

public class CountryToTzsException extends RuntimeException {
}
