/*
 * Unchecked exception type that adds no fields, constructors or methods to RuntimeException.
 */
package landara.sdk;

public class PeerDialogUpdateException extends RuntimeException{
}
