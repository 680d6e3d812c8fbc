package landara.sdk;

/**
 * One of the SDK's string decoders, which the first commit does not hold. The SDK hides its own
 * strings behind it; by the owner's rule nothing is decoded here: the text comes back as given.
 */
class ApiCodes {
    static String indexOf(String text, int key) {
        return text;
    }
}
