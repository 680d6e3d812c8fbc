package landara.sdk;

/**
 * Stands for one of the SDK's string decoders, which is not part of this build. The SDK hides
 * its own strings behind it; here the text comes back as given.
 */
class TextDecoder {
    static String decode(int key, String text) {
        return text;
    }
}
