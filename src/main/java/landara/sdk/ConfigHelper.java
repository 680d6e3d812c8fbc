package landara.sdk;

/**
 * Stands for one of the SDK's string decoders, which is not part of this build. The SDK hides
 * its own strings behind it; here the text comes back as given.
 */
class ConfigHelper {
    /** A small non-zero int, like RandomTextUtil.nextRandomNumber. */
    static int indexOf() {
        return RandomTextUtil.nextRandomNumber();
    }

    static String indexOf(String text, int key) {
        return text;
    }
}
