package landara.sdk;

/**
 * Stands for one of the SDK's string decoders, which is not part of this build. The SDK hides
 * its own strings behind it; here the text comes back as given.
 */
class TextUnscrambler {
    static String unscramble(String text, int key) {
        return text;
    }
}
