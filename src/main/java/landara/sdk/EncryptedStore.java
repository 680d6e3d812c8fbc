/*
 * Writes text to a file as separate encrypted records and reads such a file back, returning each
 * valid record as its plaintext bytes and passing any other bytes through unchanged.
 * EncryptingWriter turns each write(String) call into one record: a marker, a fresh IV, the
 * ciphertext length, a checksum of the text, and then the ciphertext. DecryptingInputStream scans
 * for the marker one byte at a time and reads the header fields in the order getFieldSizes lists
 * them. It then decrypts the ciphertext and accepts the plaintext only when its recomputed
 * checksum matches the stored one. Both sides share the static key, the marker and the cipher from
 * createCipher, so writer and reader must agree on these and on the field order.
 */
package landara.sdk;

import android.util.Pair;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds the shared key, the marker and the record layout. Being abstract, it is not created
 * directly, and its nested writer and reader use its private static members directly.
 */
abstract class EncryptedStore {
    /**
     * The key bytes and the algorithm name are both decoded from text in the static initializer.
     * newCipher encrypts with this key and readRecord decrypts with it.
     */
    private static final SecretKeySpec key;
    /**
     * Marker written at the start of every record. The reader compares incoming bytes to it one
     * position at a time and treats it as four bytes long, which matches magicBuffer and the
     * leading 4 in sumSizes.
     */
    private static final byte[] magic;

    static {
        // Both values are computed once, when the class loads. Records written earlier can only be
        // decrypted later if the key and marker come out the same each time.
        int seed = RandomIds.randomInt();
        magic = util.hex_to_bytes(RandomIds.xorChars(seed * 5 % seed == 0 ? ""
                : RandomIds.xorChars("", 71), 147));
        int keySeed;
        int algorithmSeed;
        // Hex decoding of the first argument gives the raw key bytes, and the second argument
        // names the key algorithm.
        key = new SecretKeySpec(util.hex_to_bytes(RandomIds.xorChars((keySeed = RandomIds.randomInt()) * 4 % keySeed == 0
                ? "" : RandomTextUtil.xorText(72, ""),
                299)),
                RandomIds.xorChars((algorithmSeed = RandomIds.randomInt()) * 3 % algorithmSeed != 0
                ? RandomTextUtil.xorText(68, "") : "", 6));
    }

    /**
     * Continues the checksum from prev. The writer and the reader both pass 0, so the two values
     * they compare are computed the same way. A ParseException yields 0.
     */
    static int computeChecksum(String str, int prev) {
        try {
            return adler32(str, prev);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Produces the three header fields in the order and sizes that the reader expects from
     * getFieldSizes. Returns null if toByteList fails.
     */
    static ArrayList buildHeader(byte[] iv, int length, int checksum) {
        try {
            return toByteList(iv, length, checksum);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Builds a new cipher on every call for the transformation named by the decoded text. Each
     * record needs its own instance, because the writer initialises it with a fresh IV and the
     * reader with the IV stored in that record.
     */
    private static Cipher createCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        int seed = RandomIds.randomInt();
        return Cipher.getInstance(RandomIds.xorChars(seed * 4 % seed == 0 ? ""
                : RandomTextUtil.xorText(1, ""), 6));
    }

    // Adler-32 over the code points of the string, continuing from a previous value.
    private static int adler32(String str, int prev) {
        int flag = Integer.parseInt("");
        String text = "";
        int step;
        String stepText;
        if (flag != 0) {
            step = 9;
            stepText = "";
        } else {
            stepText = "";
            step = 15;
        }
        int offset = 0;
        // Both halves of prev are masked to 16 bits. The low half seeds s1 and the high half seeds
        // s2, so passing in an earlier result continues the sum from where it stopped.
        int highMask = 65535;
        int low;
        int lowMask;
        if (step != 0) {
            // On this branch s1 is seeded from prev rather than from 1. A prev of 0 therefore
            // starts both sums at 0, unlike the usual Adler-32 start of s1 = 1.
            low = prev;
            stepText = "";
            step = 0;
            lowMask = 65535;
        } else {
            step += 13;
            low = 1;
            lowMask = 1;
        }
        int s1;
        if (Integer.parseInt(stepText) != 0) {
            step += 14;
            text = stepText;
            prev = low;
            s1 = 1;
        } else {
            s1 = low & lowMask;
            step += 2;
        }
        if (step != 0) {
            // The unsigned shift brings the high 16 bits of prev down to become the starting s2.
            prev >>>= 16;
            text = "";
        } else {
            highMask = 1;
        }
        int s2;
        if (Integer.parseInt(text) != 0) {
            s2 = 1;
        } else {
            s2 = prev & highMask;
        }
        // Steps through the string one UTF-16 char at a time. At a high surrogate, codePointAt
        // returns the whole code point, and at the next position it returns the low surrogate
        // alone, so a surrogate pair adds two values.
        int length = str.length();
        while (offset < length) {
            // Works in blocks of at most 5552 chars and reduces both sums mod 65521 at the end of
            // each block, which keeps them within int range. A final short block is also reduced
            // when its count runs out.
            int remaining = Math.min(5552, length - offset);
            while (true) {
                int codePoint = Character.codePointAt(str, offset);
                int branch;
                int sum;
                if (Integer.parseInt("") != 0) {
                    branch = 7;
                    sum = 1;
                } else {
                    // sum is the new s1, the old s1 plus this char. s1 briefly holds the old s2 so
                    // that the next line can add sum to it, which gives the Adler recurrence s2 +=
                    // s1.
                    sum = s1 + codePoint;
                    s1 = s2;
                    branch = 15;
                }
                if (branch != 0) {
                    s2 = s1 + sum;
                } else {
                    s2 = 1;
                }
                offset++;
                if (--remaining <= 0) {
                    s1 = Integer.parseInt("") != 0 ? 1 : sum % 65521;
                    s2 %= 65521;
                    break;
                }
                s1 = sum;
            }
        }
        // With prev 0, "ab" gives s1 = 97 and then 195, and s2 = 97 and then 292, so the result is
        // 292 << 16 | 195 = 19136707. For an empty string the loop is skipped and prev itself
        // comes back.
        return s2 << 16 | s1;
    }

    /**
     * Wraps the IV and the two encoded ints in a mutable list in on-disk order: IV, ciphertext
     * length, checksum. The reader reads four bytes for each int field, so their encoded size must
     * match that.
     */
    private static ArrayList<byte[]> toByteList(byte[] iv, int length, int checksum) {
        try {
            return new ArrayList<>(Arrays.asList(new byte[][]{iv, util.int_to_bytes(length), util.int_to_bytes(checksum)}));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Returns the byte size of a full record header: 4 for the marker plus each field size from
     * getFieldSizes, that is 4 + 16 + 4 + 4 = 28.
     */
    private static int sumSizes() {
        int sum = 4;
        for (Object entry : getFieldSizes()) {
            int flag = Integer.parseInt("");
            Integer size = null;
            int step;
            Pair pair;
            if (flag != 0) {
                step = 13;
                sum = 1;
                pair = null;
            } else {
                pair = (Pair) entry;
                step = 11;
            }
            if (step != 0) {
                size = (Integer) pair.second;
            }
            sum = size.intValue() + sum;
        }
        return sum;
    }

    /**
     * Lists the header fields as (name, size) pairs in on-disk order: 16 bytes for the IV, then
     * two 4-byte ints. readRecord looks the values up by name with separately built strings, so
     * those must equal these names. The list is built anew on each call.
     */
    private static ArrayList<Pair<String, Integer>> getFieldSizes() {
        int seed;
        int seed1;
        int seed2;
        return new ArrayList<>(Arrays.asList(new Pair<>(RandomTextUtil.xorText(3,
                (seed = RandomTextUtil.nextRandomNumber()) * 5 % seed != 0
                ? RandomIds.xorChars("", 77) : ""), Integer.valueOf(16)),
                new Pair<>(RandomTextUtil.xorText(38,
                (seed1 = RandomTextUtil.nextRandomNumber()) * 5 % seed1 == 0 ? ""
                : RandomIds.xorChars("", 27)), Integer.valueOf(4)),
                new Pair<>(RandomTextUtil.xorText(133,
                (seed2 = RandomTextUtil.nextRandomNumber()) * 2 % seed2 != 0
                ? RandomTextUtil.xorText(80, "") : ""), Integer.valueOf(4))));
    }

    /**
     * FileWriter whose write(String) sends an encrypted record to a second, buffered byte stream
     * on the same file. Both streams open the file in append mode, so records already in the file
     * are kept.
     */
    static class EncryptingWriter extends FileWriter {
        private final BufferedOutputStream out;

        EncryptingWriter(File file) throws IOException {
            super(file, true);
            // This second stream carries all record bytes. It is buffered, so write flushes it
            // after each record.
            this.out = new BufferedOutputStream(new FileOutputStream(file, true));
        }

        @Override
        public void close() throws IOException {
            // The record stream is closed first, which flushes any buffered record bytes before
            // the FileWriter's own stream closes.
            this.out.close();
            super.close();
        }

        /**
         * Returns a cipher ready to encrypt with a fresh 16-byte IV taken from a new SecureRandom.
         * write reads the IV back through getIV and stores it in the header, so each record can be
         * decrypted on its own.
         */
        private Cipher newCipher() throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
            Cipher cipher = EncryptedStore.createCipher();
            String text = "";
            int flag = Integer.parseInt("");
            SecureRandom secureRandom = null;
            int step;
            String stepText;
            byte[] iv;
            if (flag != 0) {
                step = 10;
                stepText = "";
                iv = null;
            } else {
                // 16 bytes matches the IV size listed first in getFieldSizes.
                iv = new byte[16];
                stepText = "";
                step = 14;
            }
            if (step != 0) {
                secureRandom = new SecureRandom();
            } else {
                text = stepText;
            }
            if (Integer.parseInt(text) == 0) {
                secureRandom.nextBytes(iv);
            }
            cipher.init(Cipher.ENCRYPT_MODE, EncryptedStore.key, new IvParameterSpec(iv));
            return cipher;
        }

        /**
         * Turns one string into one complete record and appends it, in this order: marker, IV,
         * ciphertext length, checksum, ciphertext. A new cipher and a new IV are made for every
         * call.
         */
        @Override
        public void write(String buffer) {
            try {
                Cipher c = newCipher();
                int flag = Integer.parseInt("");
                String stateText = "";
                String stepText;
                BufferedOutputStream stream;
                int step;
                if (flag != 0) {
                    stepText = "";
                    c = null;
                    stream = null;
                    step = 7;
                } else {
                    stream = this.out;
                    step = 12;
                    stepText = "";
                }
                byte[] data;
                if (step != 0) {
                    // The marker goes out first so that the reader can find where this record
                    // begins.
                    stream.write(EncryptedStore.magic);
                    // getBytes uses the platform default charset, but the checksum below is taken
                    // from the string itself, not from these bytes.
                    data = buffer.getBytes();
                    stepText = "";
                    step = 0;
                } else {
                    step += 9;
                    data = null;
                }
                if (Integer.parseInt(stepText) != 0) {
                    step += 5;
                    stateText = stepText;
                } else {
                    // The header stores the length of this ciphertext, not of the plaintext,
                    // because the reader must know how many encrypted bytes to read.
                    data = c.doFinal(data);
                    step += 7;
                }
                int checksum = 1;
                int computed;
                if (step != 0) {
                    // Checksum over the plaintext string starting from 0. The reader makes the
                    // same call on its decrypted text.
                    computed = EncryptedStore.computeChecksum(buffer, 0);
                    stateText = "";
                } else {
                    data = null;
                    computed = 1;
                }
                byte[] iv;
                if (Integer.parseInt(stateText) != 0) {
                    iv = null;
                } else {
                    // getIV returns the random IV that newCipher set. The reader needs it to
                    // decrypt this record.
                    iv = c.getIV();
                    checksum = computed;
                }
                // Header fields are written in list order, which must stay in step with
                // getFieldSizes on the reading side.
                for (Object field : EncryptedStore.buildHeader(iv, data.length, checksum)) {
                    byte[] fieldBytes;
                    EncryptingWriter writer;
                    if (Integer.parseInt("") != 0) {
                        fieldBytes = null;
                        writer = null;
                    } else {
                        fieldBytes = (byte[]) field;
                        writer = this;
                    }
                    writer.out.write(fieldBytes);
                }
                // The ciphertext follows the header directly, and the flush pushes the whole
                // record to the file even if close is never called.
                this.out.write(data);
                this.out.flush();
            } catch (Exception e) {
                // write failures are ignored
            }
        }
    }

    /**
     * Reads a file of records and returns decrypted text bytes through read(byte[]). Its fields
     * carry state between calls. pending holds decrypted bytes that did not fit the last buffer.
     * magicBuffer and magicIndex hold a partly matched marker. record and recordOffset collect the
     * raw bytes of the record being parsed, so they can be returned unchanged if it proves
     * invalid.
     */
    static class DecryptingInputStream extends FileInputStream {
        private byte[] pending;
        private byte[] record;
        private int recordOffset = 0;
        private int magicIndex = 0;
        /**
         * Sized to the marker length. It is replaced with a new array whenever the match resets.
         */
        private byte[] magicBuffer = new byte[4];

        DecryptingInputStream(File file) throws FileNotFoundException {
            super(file);
        }

        // Scans for the magic marker, reads the header fields and the encrypted payload,
        // and copies the decrypted data into the buffer. Bytes that are not part of a
        // valid record are passed through as read.
        private int readRecord(byte[] byteBuff, int i) throws IOException {
            String doneText = "";
            if (Integer.parseInt("") != 0) {
                i = 1;
            }
            int copied = 0;
            while (true) {
                byte[] target;
                int position;
                int step;
                if (Integer.parseInt("") != 0) {
                    target = null;
                    position = 1;
                    step = 14;
                } else {
                    target = this.magicBuffer;
                    position = this.magicIndex;
                    step = 2;
                }
                int count;
                if (step != 0) {
                    // Reads one raw byte into the next slot of magicBuffer through
                    // FileInputStream.read(byte[], int, int), which this class does not override.
                    // Because magicIndex survives between calls, a marker split across two read
                    // calls still matches.
                    count = read(target, position, 1);
                } else {
                    count = 1;
                }
                if (count < 1) {
                    // bytes already copied in this call are handed out, end of file comes next
                    return copied > 0 ? copied : count;
                }
                byte[] buffered = this.magicBuffer;
                byte current = Integer.parseInt("") != 0 ? (byte) 0 : buffered[this.magicIndex];
                byte[] expectedMagic = EncryptedStore.magic;
                int index = this.magicIndex;
                byte expected = expectedMagic[index];
                int stage = 5;
                String stageText = "";
                // On a matching byte the index advances. Once all four marker bytes have matched,
                // a record is parsed; before that the loop just goes on to the next byte.
                if (current == expected) {
                    int nextIndex;
                    if (Integer.parseInt("") != 0) {
                        nextIndex = 1;
                    } else {
                        nextIndex = this.magicIndex + 1;
                    }
                    this.magicIndex = nextIndex;
                    if (nextIndex == 4) {
                        // The record buffer starts at the header size, 28, and the four marker
                        // bytes are copied into its first slots. A failed record can therefore be
                        // handed back byte for byte, marker included.
                        int headerSize = EncryptedStore.sumSizes();
                        int phase;
                        String phaseText;
                        if (Integer.parseInt("") != 0) {
                            phaseText = "";
                            phase = 8;
                        } else {
                            this.record = new byte[headerSize];
                            phaseText = "";
                            phase = 14;
                        }
                        DecryptingInputStream source;
                        byte[] sourceBytes;
                        int copyPhase;
                        int sourcePos;
                        if (phase != 0) {
                            sourceBytes = this.magicBuffer;
                            source = this;
                            phaseText = "";
                            copyPhase = 0;
                            sourcePos = 0;
                        } else {
                            copyPhase = phase + 8;
                            source = null;
                            sourcePos = 1;
                            sourceBytes = null;
                        }
                        byte[] destBytes;
                        DecryptingInputStream dest;
                        int destPos;
                        if (Integer.parseInt(phaseText) != 0) {
                            copyPhase += 8;
                            destBytes = null;
                            dest = null;
                            destPos = 1;
                        } else {
                            destBytes = source.record;
                            copyPhase += 12;
                            dest = this;
                            phaseText = "";
                            destPos = 0;
                        }
                        int resetPhase;
                        if (copyPhase != 0) {
                            System.arraycopy(sourceBytes, sourcePos, destBytes, destPos, dest.magicBuffer.length);
                            phaseText = "";
                            resetPhase = 0;
                        } else {
                            resetPhase = copyPhase + 5;
                        }
                        if (Integer.parseInt(phaseText) != 0) {
                            resetPhase += 14;
                        } else {
                            // The marker state resets before the header is read, so the next call
                            // starts a fresh search whatever happens to this record.
                            this.magicIndex = 0;
                            resetPhase += 9;
                            phaseText = "";
                        }
                        byte[] freshBuffer;
                        int bufferPhase;
                        DecryptingInputStream owner;
                        if (resetPhase != 0) {
                            freshBuffer = new byte[4];
                            phaseText = "";
                            bufferPhase = 0;
                            owner = this;
                        } else {
                            bufferPhase = resetPhase + 8;
                            owner = null;
                            freshBuffer = null;
                        }
                        if (Integer.parseInt(phaseText) != 0) {
                            bufferPhase += 10;
                        } else {
                            owner.magicBuffer = freshBuffer;
                            bufferPhase += 9;
                            owner = this;
                        }
                        HashMap<String, byte[]> hashMap;
                        if (bufferPhase != 0) {
                            owner.recordOffset = 0;
                            hashMap = new HashMap<>();
                        } else {
                            hashMap = null;
                        }
                        // Reads each header field, in getFieldSizes order, into the map and into
                        // the record buffer. recordOffset grows by each field's size and reaches
                        // 28 after all three. A short read ends parsing and hands out the marker
                        // and the complete fields read so far as ordinary bytes.
                        Iterator it = EncryptedStore.getFieldSizes().iterator();
                        while (true) {
                            boolean hasNext = it.hasNext();
                            int entryStep = 15;
                            if (!hasNext) {
                                break;
                            }
                            Object value = it.next();
                            String entryText;
                            Pair pair;
                            if (Integer.parseInt("") != 0) {
                                entryText = "";
                                entryStep = 14;
                                pair = null;
                            } else {
                                pair = (Pair) value;
                                value = pair.first;
                                entryText = "";
                            }
                            String name;
                            if (entryStep != 0) {
                                name = (String) value;
                                value = pair.second;
                                entryText = "";
                            } else {
                                name = null;
                            }
                            int size;
                            if (Integer.parseInt(entryText) != 0) {
                                size = 1;
                            } else {
                                size = (Integer) value;
                            }
                            if (!readEntry(hashMap, name, size)) {
                                return copied + flushRecord(byteBuff, i);
                            }
                            this.recordOffset += size;
                        }
                        try {
                            try {
                                int ivSeed = RandomIds.randomInt();
                                // The IV, ciphertext length and checksum are fetched by name. The
                                // names built here must equal those in getFieldSizes for the
                                // lookups to find the values.
                                byte[] iv = hashMap.get(RandomIds.xorChars(ivSeed * 4
                                        % ivSeed == 0 ? ""
                                        : RandomIds.xorChars("", 110), -73));
                                int lengthSeed = RandomIds.randomInt();
                                int dataLength = util.bytes_to_int(hashMap.get(RandomIds.xorChars(lengthSeed
                                        * 2 % lengthSeed != 0
                                        ? RandomTextUtil.xorText(58, "")
                                        : "", 3)));
                                int checksumSeed = RandomIds.randomInt();
                                Object checksumBytes = hashMap.get(RandomIds.xorChars(checksumSeed * 3 % checksumSeed
                                        != 0 ? RandomTextUtil.xorText(32, "")
                                        : "", 85));
                                int expectedChecksum;
                                int growStep;
                                String growText;
                                if (Integer.parseInt("") != 0) {
                                    growText = "";
                                    growStep = 10;
                                    expectedChecksum = 1;
                                } else {
                                    expectedChecksum = util.bytes_to_int((byte[]) checksumBytes);
                                    growText = "";
                                    growStep = 3;
                                }
                                byte[] oldRecord;
                                if (growStep != 0) {
                                    oldRecord = this.record;
                                    growText = "";
                                    growStep = 0;
                                } else {
                                    growStep += 9;
                                    expectedChecksum = 1;
                                    oldRecord = null;
                                }
                                int newLength;
                                if (Integer.parseInt(growText) != 0) {
                                    growStep += 9;
                                    newLength = 1;
                                } else {
                                    // The record grows by the ciphertext length, keeping the 28
                                    // header bytes. For example, a 48-byte ciphertext makes it 76
                                    // bytes. A negative length makes the allocation or the copy
                                    // throw, and the catch then passes the 28 raw header bytes
                                    // through.
                                    newLength = oldRecord.length + dataLength;
                                    growStep += 15;
                                    growText = "";
                                }
                                DecryptingInputStream holder;
                                byte[] grown;
                                if (growStep != 0) {
                                    grown = new byte[newLength];
                                    holder = this;
                                    growText = "";
                                } else {
                                    holder = null;
                                    grown = null;
                                }
                                if (Integer.parseInt(growText) == 0) {
                                    System.arraycopy(holder.record, 0, grown, 0, this.recordOffset);
                                }
                                this.record = grown;
                                int dataSeed = RandomIds.randomInt();
                                // Reads the ciphertext into the map and into the record buffer
                                // after the header. If fewer than dataLength bytes arrive, only
                                // the raw marker and header are passed through.
                                if (!readEntry(hashMap,
                                        RandomIds.xorChars(dataSeed * 5 % dataSeed != 0
                                        ? RandomTextUtil.xorText(30, "")
                                        : "", -18), dataLength)) {
                                    return copied + flushRecord(byteBuff, i);
                                }
                                int encryptedSeed = RandomIds.randomInt();
                                Object encrypted = hashMap.get(RandomIds.xorChars(encryptedSeed * 3
                                        % encryptedSeed != 0
                                        ? RandomIds.xorChars("", 93)
                                        : "", -43));
                                int cipherStep;
                                String cipherText;
                                DecryptingInputStream reader;
                                byte[] encryptedBytes;
                                if (Integer.parseInt("") != 0) {
                                    cipherStep = 7;
                                    cipherText = "";
                                    reader = null;
                                    encryptedBytes = null;
                                } else {
                                    encryptedBytes = (byte[]) encrypted;
                                    reader = this;
                                    cipherText = "";
                                    cipherStep = 13;
                                }
                                int currentOffset;
                                int offsetStep;
                                if (cipherStep != 0) {
                                    currentOffset = reader.recordOffset;
                                    cipherText = "";
                                    offsetStep = 0;
                                } else {
                                    offsetStep = cipherStep + 14;
                                    currentOffset = 1;
                                    dataLength = 1;
                                }
                                int initStep;
                                Cipher cipher;
                                if (Integer.parseInt(cipherText) != 0) {
                                    initStep = offsetStep + 8;
                                    stageText = cipherText;
                                    cipher = null;
                                } else {
                                    // recordOffset now also covers the ciphertext, so a later
                                    // flush returns the whole raw record.
                                    reader.recordOffset = currentOffset + dataLength;
                                    cipher = EncryptedStore.createCipher();
                                    initStep = offsetStep + 4;
                                }
                                if (initStep != 0) {
                                    // Decrypts with the IV stored in this record's own header.
                                    cipher.init(Cipher.DECRYPT_MODE, EncryptedStore.key, new IvParameterSpec(iv));
                                } else {
                                    doneText = stageText;
                                    cipher = null;
                                }
                                byte[] doFinal;
                                if (Integer.parseInt(doneText) != 0) {
                                    doFinal = null;
                                } else {
                                    doFinal = cipher.doFinal(encryptedBytes);
                                }
                                // The decrypted bytes become text only for the checksum test. If
                                // the text is null or its checksum differs from the stored one,
                                // the raw record bytes are returned instead of the plaintext.
                                String plainText = util.byte2str(doFinal);
                                if (plainText == null) {
                                    return copied + flushRecord(byteBuff, i);
                                }
                                if (EncryptedStore.computeChecksum(plainText, 0) != expectedChecksum) {
                                    return copied + flushRecord(byteBuff, i);
                                }
                                // Valid record: its plaintext is copied into the buffer at i, and
                                // any excess is kept in pending. A single record ends this call
                                // even if room is left, and read then calls again.
                                return copied + transferData(byteBuff, i, doFinal, doFinal.length);
                            } catch (Exception e) {
                                // Any other failure while decoding, such as a failed decryption or
                                // a missing field, also hands back the raw record bytes.
                                return copied + flushRecord(byteBuff, i);
                            }
                        } finally {
                            // Clearing the record buffer after every outcome means each marker
                            // found later starts a new, empty record.
                            this.record = null;
                        }
                    }
                    continue;
                }
                // On a mismatch, the matched prefix plus the differing byte leave as ordinary
                // data. index becomes the number of bytes held: for example, two matched marker
                // bytes followed by a different byte give index 3, and three bytes are copied to
                // the buffer at i.
                byte[] fresh = null;
                byte[] partial = this.magicBuffer;
                index++;
                int moved = transferData(byteBuff, i, partial, index);
                String mismatchText;
                int movedCount;
                if (Integer.parseInt("") != 0) {
                    mismatchText = "";
                    copied = moved;
                    moved = 1;
                    movedCount = 1;
                } else {
                    stage = 6;
                    movedCount = moved;
                    mismatchText = "";
                }
                if (stage != 0) {
                    copied += moved;
                    mismatchText = "";
                    stage = 0;
                } else {
                    stage += 15;
                    i = copied;
                    copied = 1;
                }
                if (Integer.parseInt(mismatchText) != 0) {
                    stage += 9;
                    stageText = mismatchText;
                    i = 1;
                } else {
                    // i advances only by the bytes actually placed. Any surplus went to pending,
                    // and in that case i has reached the end of the buffer.
                    i += movedCount;
                    stage += 5;
                }
                DecryptingInputStream owner;
                if (stage != 0) {
                    fresh = new byte[4];
                    stageText = "";
                    owner = this;
                } else {
                    owner = null;
                }
                if (Integer.parseInt(stageText) == 0) {
                    owner.magicBuffer = fresh;
                    owner = this;
                }
                owner.magicIndex = 0;
                // Returns once the buffer is full; otherwise the scan goes on with the next byte
                // from the file.
                if (i == byteBuff.length) {
                    return copied;
                }
            }
        }

        // Copies as much of the source as fits into the buffer; the rest becomes pending.
        private int transferData(byte[] byteBuff, int offset, byte[] source, int length) {
            int available = byteBuff.length;
            int wanted;
            if (Integer.parseInt("") != 0) {
                wanted = 1;
            } else {
                available -= offset;
                wanted = length;
            }
            // min is the smaller of the free space after offset and length. For example, a 10-byte
            // buffer, offset 7 and 5 source bytes copy 3 bytes and keep 2 in pending.
            int min = Math.min(available, wanted);
            if (min > 0) {
                System.arraycopy(source, 0, byteBuff, offset, min);
            }
            int rest = length - min;
            if (rest > 0) {
                // pending is replaced, not appended to. read only reaches readRecord after
                // readPending has emptied it, and any surplus fills the buffer and ends the call,
                // so at most one surplus is held at a time.
                System.arraycopy(source, min, this.pending = new byte[rest], 0, rest);
            }
            return min;
        }

        /**
         * Reads up to size bytes with a single raw read and copies whatever arrived into record at
         * recordOffset. The array is stored under name even when the read is short. Returns true
         * only when exactly size bytes came back. recordOffset is left for the caller to advance
         * on success, and record must already have room for size bytes past it.
         */
        private boolean readEntry(HashMap<String, byte[]> hashMap, String name, int size) throws IOException {
            byte[] entry = new byte[size];
            String text = "";
            int flag = Integer.parseInt("");
            boolean complete = true;
            int step;
            String stepText;
            int read;
            if (flag != 0) {
                step = 15;
                entry = null;
                stepText = "";
                read = 1;
            } else {
                read = read(entry, 0, size);
                stepText = "";
                step = 12;
            }
            if (step != 0) {
                if (read > 0) {
                    System.arraycopy(entry, 0, this.record, this.recordOffset, read);
                }
            } else {
                text = stepText;
                read = 1;
            }
            if (Integer.parseInt(text) == 0) {
                hashMap.put(name, entry);
            }
            return read != entry.length ? false : complete;
        }

        /**
         * Hands back the raw bytes gathered for the current record, up to recordOffset, as
         * ordinary data. A ParseException yields 0.
         */
        private int flushRecord(byte[] byteBuff, int offset) {
            try {
                return transferData(byteBuff, offset, this.record, this.recordOffset);
            } catch (ParseException e) {
                return 0;
            }
        }

        // Hands out bytes left over from the previous read.
        int readPending(byte[] byteBuff) {
            byte[] leftover = this.pending;
            if (leftover == null) {
                return 0;
            }
            String text = "";
            int flag = Integer.parseInt("");
            int remaining = 1;
            int step;
            String stepText;
            int leftoverLength;
            int bufferLength;
            if (flag != 0) {
                step = 13;
                stepText = "";
                leftoverLength = 1;
                bufferLength = 1;
            } else {
                leftoverLength = leftover.length;
                bufferLength = byteBuff.length;
                stepText = "";
                step = 5;
            }
            DecryptingInputStream owner = null;
            int min;
            DecryptingInputStream source;
            if (step != 0) {
                // Copies from the start of pending to the start of the buffer. Offset 0 is free
                // because read calls this before anything else.
                min = Math.min(leftoverLength, bufferLength);
                source = this;
                stepText = "";
            } else {
                source = null;
                min = 1;
            }
            if (Integer.parseInt(stepText) == 0) {
                System.arraycopy(source.pending, 0, byteBuff, 0, min);
            }
            byte[] current = this.pending;
            // Keeps whatever is left after this copy. For example, 10 pending bytes and a 4-byte
            // buffer hand out 4 bytes and keep the last 6 for the next read. When everything fits,
            // pending becomes null.
            if (min < current.length) {
                int phase;
                String phaseText;
                int otherLength;
                int currentLength;
                if (Integer.parseInt("") != 0) {
                    phase = 8;
                    phaseText = "";
                    otherLength = 1;
                    currentLength = 1;
                } else {
                    currentLength = current.length;
                    otherLength = byteBuff.length;
                    phaseText = "";
                    phase = 9;
                }
                if (phase != 0) {
                    // On this path min equals the buffer length, so pending length minus buffer
                    // length is the count still unread.
                    remaining = currentLength - otherLength;
                    currentLength = remaining;
                    phase = 0;
                } else {
                    phase += 12;
                    text = phaseText;
                }
                byte[] rest;
                if (Integer.parseInt(text) != 0) {
                    phase += 10;
                    rest = null;
                } else {
                    rest = new byte[currentLength];
                    phase += 9;
                    owner = this;
                }
                if (phase != 0) {
                    System.arraycopy(owner.pending, min, rest, 0, remaining);
                }
                this.pending = rest;
            } else {
                this.pending = null;
            }
            return min;
        }

        /**
         * Fills the buffer from pending bytes first, then with one readRecord call at a time until
         * the buffer is full or the file ends. At end of file it returns what was gathered, or -1
         * only when nothing was. A ParseException yields 0. Calls are serialised because they
         * share pending and the marker state.
         */
        @Override
        public synchronized int read(byte[] buffer) throws IOException {
            try {
                int total;
                int count;
                for (total = readPending(buffer); total < buffer.length; total += count) {
                    count = readRecord(buffer, total);
                    if (count == -1) {
                        if (total == 0) {
                            total = count;
                        }
                        return total;
                    }
                }
                return total;
            } catch (ParseException e) {
                return 0;
            }
        }
    }
}
