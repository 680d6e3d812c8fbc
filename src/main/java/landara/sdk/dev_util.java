package landara.sdk;

class dev_util {
    /** Unchecked, so AddressResolver catches it around bodies that throw nothing checked. */
    static class IOException extends RuntimeException {
    }
}
