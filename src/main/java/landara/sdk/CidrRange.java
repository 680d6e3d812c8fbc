/*
 * Parses a CIDR string into a base address and prefix length, then derives the range's lowest
 * (network) and highest (broadcast) addresses so containsAddress can test membership with two
 * numeric comparisons. Both 4-byte and 16-byte addresses are handled as unsigned big integers.
 */
package landara.sdk;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

class CidrRange {

    private InetAddress baseAddress;
    /**
     * Inclusive lower end of the range, set once by computeBounds during construction.
     */
    private InetAddress networkAddress;
    private InetAddress broadcastAddress;
    private final int prefixLength;

    public CidrRange(String cidrString) throws UnknownHostException {
        String addressString;
        String lengthString;

        int separatorPosition = cidrString.indexOf("/");
        if (separatorPosition >= 0) {
            addressString = cidrString.substring(0, separatorPosition);
            lengthString = cidrString.substring(separatorPosition + 1);
        } else {
            addressString = cidrString;

            // Without a slash, the prefix length text comes from Codes.valueOf rather than from
            // the input, and Integer.parseInt must accept whatever either branch yields.
            int seed = Codes.valueOf();
            int remainder = (seed * 5) % seed;
            if (remainder == 0) {
                lengthString = Codes.valueOf(
                        -59, "vt"
                );
            }
            else {
                lengthString = Codes.valueOf(
                        -59, ApiCodes.indexOf("6y;}8i9|", 7)
                );
            }
        }

        // getByName may resolve a host name as well as parse a literal, and a non-numeric length
        // makes parseInt throw NumberFormatException.
        this.baseAddress = InetAddress.getByName(addressString);
        this.prefixLength = Integer.parseInt(lengthString);
        this.computeBounds();
    }

    // Derives the network and broadcast addresses from the base address and prefix length
    private void computeBounds() throws UnknownHostException {
        int addressLength = this.baseAddress.getAddress().length;
        int expectedLength = 16;
        ByteBuffer maskBuffer;
        if (addressLength == 4) {
            maskBuffer = ByteBuffer.allocate(4).putInt(-1);
            expectedLength = 4;
        } else {
            maskBuffer = ByteBuffer.allocate(16).putLong(-1L).putLong(-1L);
        }

        BigInteger mask = new BigInteger(1, maskBuffer.array());
        // Inverting the all-ones value gives a negative BigInteger, and the arithmetic right shift
        // fills with ones, so the mask has ones in the network bits and zeros in the host bits;
        // for IPv4 /24 it is -256.
        mask = mask.not().shiftRight(this.prefixLength);

        ByteBuffer base = ByteBuffer.wrap(baseAddress.getAddress());

        BigInteger baseInt = new BigInteger(1, base.array());
        BigInteger networkInt = baseInt.and(mask);
        BigInteger broadcastInt = networkInt.add(mask.not());

        byte[] networkBytes = networkInt.toByteArray();
        byte[] broadcastBytes = broadcastInt.toByteArray();

        networkBytes = this.padBytes(networkBytes, expectedLength);
        broadcastBytes = this.padBytes(broadcastBytes, expectedLength);

        this.networkAddress = InetAddress.getByAddress(networkBytes);
        this.broadcastAddress = InetAddress.getByAddress(broadcastBytes);
    }

    // Keeps the last expectedLength bytes and left-pads with zeros up to that length
    private byte[] padBytes(byte[] bytes, int expectedLength) {
        try {
            List<Byte> bytesList = new ArrayList<Byte>();
            // Walks backwards from the last byte and inserts each at the front to keep the order,
            // so [0,192,168,1,0] with length 4 yields [192,168,1,0].
            for (int i = 0; (i < expectedLength) &&
                    (((bytes.length - 1) - i) >= 0); i++ ) {
                bytesList.add(0, bytes[bytes.length - 1 - i]);

            }

            int currentSize = bytesList.size();
            int toPadSize = expectedLength - currentSize;

            for (int i = 0; i < toPadSize; i++) {
                bytesList.add(0, (byte) 0x00);
            }

            byte[] result = new byte[bytesList.size()];
            for(int i = 0; i < bytesList.size(); i++) {
                Byte currentByte = bytesList.get(i);
                result[i] = currentByte.byteValue();
            }
            return result;
        } catch (CidrUtilsNullPointerException ex) {
            return null;
        }


    }

    boolean containsAddress(String addressString) throws UnknownHostException {
        InetAddress address = InetAddress.getByName(addressString);

        BigInteger start = new BigInteger(1, this.networkAddress.getAddress());
        BigInteger end = new BigInteger(1, this.broadcastAddress.getAddress());

        BigInteger target = new BigInteger(1, address.getAddress());

        int st = start.compareTo(target);
        int te = target.compareTo(end);

        // True only when start <= target <= end, so the network and broadcast addresses both count
        // as inside.
        return !((st >= 0 && st != 0) || (te >= 0 && te != 0));
    }
}
