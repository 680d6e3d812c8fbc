/*
 * Unchecked exception type that adds no members; the dialog classes catch it around their UI
 * handlers.
 */
package landara.sdk;

public class PeerDialogException extends RuntimeException{
}
