/*
 * Converts between bytes and standard Base64 text that uses '+', '/' and '=' padding, with two
 * lookup tables built once in static initializers. encode packs every 3 input bytes into 4 table
 * characters and pads the final group. decode first strips tab, newline, carriage return and
 * space, then reverses the packing in groups of 4 characters and checks padding only in the last
 * group. Malformed input makes decode return null, and both methods return null for null input.
 */
package com.obtara.easylive.utils;

public final class Base64Util {
    //****************************************************************/
    //** Constants
    //****************************************************************/
    private static final char[] ENCODE_TABLE = new char[64];

    static {
        //The Base64 encoding table
        //0 -25 corresponds to A-Z
        //26-51 corresponds to a-z
        //52-61 corresponds to 0-9, 62 is + and 63 is /
        int i = 0;
        for (char c = 'A'; c <= 'Z'; ++c) {
            ENCODE_TABLE[i++] = c;
        }
        for (char c = 'a'; c <= 'z'; ++c) {
            ENCODE_TABLE[i++] = c;
        }
        for (char c = '0'; c <= '9'; ++c) {
            ENCODE_TABLE[i++] = c;
        }

        ENCODE_TABLE[i++] = '+';
        ENCODE_TABLE[i++] = '/';
    }

    //Padding character
    private static final char PAD = '=';
    /**
     * Maps an ASCII code to its 6-bit value. -1 marks characters outside the alphabet, including
     * '=' and whitespace, which is what isData relies on. It has only 128 entries, so a char must
     * be checked to be below 128 before indexing.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    /**
     * decode methods
     */
    /**
     * Decode the whole string of Base64-encoded data and return the data in a byte array.
     *
     * @param encodedString Encoded string
     * @return Return resolved byte array
     */
    public static byte[] decode(String encodedString) {
        if (encodedString == null) {
            return null;
        }
        char[] base64Data = encodedString.toCharArray();
        // Whitespace is compacted in place in the copy that toCharArray returned, and only the
        // first len characters are read afterwards.
        int len = stripWhitespace(base64Data);

        // After stripping, the length must be a multiple of 4, so unpadded input such as "TWE" is
        // rejected.
        if (len % 4 != 0) {
            return null;
        }

        int numberQuadruple = (len / 4);

        // Empty or whitespace-only input gives an empty array, not null.
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        byte decodedData[] = null;
        byte b1 = 0, b2 = 0, b3 = 0, b4 = 0;
        char d1 = 0, d2 = 0, d3 = 0, d4 = 0;
        int i = 0;
        int encodedIndex = 0;
        int dataIndex = 0;

        // Sized for full groups; when the last group is padded, a shorter copy is returned
        // instead.
        decodedData = new byte[(numberQuadruple) * 3];

        // Every group except the last must be four alphabet characters; a '=' here fails isData
        // and rejects the input.
        for (; i < numberQuadruple - 1; i++) {

            if (!isData((d1 = base64Data[dataIndex++])) ||
                    !isData((d2 = base64Data[dataIndex++])) ||
                    !isData((d3 = base64Data[dataIndex++])) ||
                    !isData((d4 = base64Data[dataIndex++]))) {
                return null;
            }

            b1 = DECODE_TABLE[d1];
            b2 = DECODE_TABLE[d2];
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];
            // Four 6-bit values a, b, c, d yield three bytes: a's 6 bits with b's top 2, then b's
            // low 4 with c's top 4, then c's low 2 with d.
            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) |
                    ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
        }

        if (!isData((d1 = base64Data[dataIndex++])) ||
                !isData((d2 = base64Data[dataIndex++]))) {
            return null; //if found "no data" just return null
        }

        b1 = DECODE_TABLE[d1];
        b2 = DECODE_TABLE[d2];

        d3 = base64Data[dataIndex++];
        d4 = base64Data[dataIndex++];
        // Only the last group may carry padding: "==" gives one byte, one alphabet character
        // followed by '=' gives two, and anything else, such as '=' followed by a letter, is
        // rejected.
        if (!isData((d3)) || !isData((d4))) {//Check if they are PAD characters
            if (isPadChar(d3) && isPadChar(d4)) {
                // With "==", the low 4 bits of the second character are unused, so any non-zero
                // bits there make the input invalid.
                if ((b2 & 0xf) != 0) {//last 4 bits should be zero
                    return null;
                }
                // encodedIndex equals i*3 at this point, the first slot after the full groups.
                byte[] temp = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, temp, 0, i * 3);
                temp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
                return temp;
            } else if (isData(d3) && isPadChar(d4)) {
                b3 = DECODE_TABLE[d3];
                if ((b3 & 0x3) != 0) {//last 2 bits should be zero
                    return null;
                }
                byte[] temp = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, temp, 0, i * 3);
                temp[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                temp[encodedIndex] = (byte) (((b2 & 0xf) << 4) |
                        ((b3 >> 2) & 0xf));
                return temp;
            } else {
                return null;
            }
        } else { //No PAD e.g 3cQl
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];
            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) |
                    ((b3 >> 2) & 0xf));
            decodedData[encodedIndex] = (byte) (b3 << 6 | b4);
        }

        return decodedData;
    }

    /**
     * The < 128 check guards the table index, so non-ASCII characters count as invalid.
     */
    private static boolean isData(char d) {
        return (d < 128 && DECODE_TABLE[d] != -1);
    }

    private static boolean isPadChar(char p) {
        return p == PAD;  //use '=' stand for PAD character
    }

    /**
     * Encode data as a Base64 string.
     *
     * @param binaryData Raw binary data that needs to be encoded
     * @return Return Base64-encoded data as a string
     */
    public static String encode(byte[] binaryData) {
        // Returns null for null and the empty string for an empty array.
        if (binaryData == null) {
            return null;
        } else if (binaryData.length * 8 == 0) {
            return "";
        }

        int lengthDataBits = binaryData.length * 8;
        int fewerThan24bits = lengthDataBits % 24;
        int tripletNumber = lengthDataBits / 24;
        int encodedDataLength;
        // Four characters are produced for every started 3-byte group. Example: 2 bytes are 16
        // bits, which gives 0 full triplets and a remainder of 16, so 4 characters.
        if (fewerThan24bits != 0) {
            encodedDataLength = (tripletNumber + 1) * 4;
        } else {
            encodedDataLength = tripletNumber * 4;
        }

        char encodedData[] = new char[encodedDataLength];

        byte k = 0;
        byte l = 0, p = 0;
        byte q = 0, r = 0;
        byte s = 0, t = 0;

        int i = 0;
        int outCharIndex = 0;

        for (; i < tripletNumber; i++) {
            q = binaryData[i * 3];
            r = binaryData[i * 3 + 1];
            s = binaryData[i * 3 + 2];

            k = (byte) (q & 0x03);
            // Masking with 0xff keeps a negative byte from sign-extending into the top bits before
            // the shift; the other shifts mask their results for the same reason.
            p = (byte) ((q & 0xff) >> 2);

            l = (byte) (r >> 4 & 0x0f);
            t = (byte) (s >> 6 & 0x03);

            encodedData[outCharIndex++] = getEncodeTable(p);
            encodedData[outCharIndex++] = getEncodeTable((byte) (k << 4 | l));
            encodedData[outCharIndex++] = getEncodeTable((byte) (((r & 0x0f) << 2 & 0x3f) | t));
            encodedData[outCharIndex++] = getEncodeTable((byte) (s & 0x3f));
        }

        // One leftover byte gives two characters and "=="; two leftover bytes give three
        // characters and "=". Example: bytes 77, 97 give p=19 'T', k<<4|l = 16|6 = 22 'W', t =
        // 1<<2 = 4 'E', then '=', which is "TWE=".
        if (fewerThan24bits == 8) {
            q = binaryData[i * 3];
            k = (byte) (q & 0x03);
            p = (byte) ((q & 0xff) >> 2);

            encodedData[outCharIndex++] = getEncodeTable(p);
            encodedData[outCharIndex++] = getEncodeTable((byte) (k << 4));
            encodedData[outCharIndex++] = PAD;
            encodedData[outCharIndex++] = PAD;
        } else if (fewerThan24bits == 16) {
            q = binaryData[i * 3];
            r = binaryData[i * 3 + 1];
            k = (byte) (q & 0x03);
            p = (byte) ((q & 0xff) >> 2);

            l = (byte) (r >> 4 & 0x0f);
            t = (byte) ((r & 0x0f) << 2 & 0x3f);

            encodedData[outCharIndex++] = getEncodeTable(p);
            encodedData[outCharIndex++] = getEncodeTable((byte) ((k << 4) | l));
            encodedData[outCharIndex++] = getEncodeTable(t);
            encodedData[outCharIndex++] = PAD;
        }

        return new String(encodedData);
    }

    /**
     * Every caller passes a value from 0 to 63 because of the masks and shifts above, so the index
     * stays inside the 64-entry table.
     */
    private static char getEncodeTable(byte eightLowBits) {
        return ENCODE_TABLE[eightLowBits];
    }

    /**
     * Remove whitespace from Base64 data.
     *
     * @param data Base64-encoded data
     * @return the length of the data after whitespace removal
     */
    private static int stripWhitespace(char data[]) {
        // Copies non-whitespace characters forward in place; characters after newSize are left
        // stale and must be ignored.
        if (data == null){
            return 0;
        }

        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespaceChar(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    /**
     * White Space Characters:
     * 0x9:  Tab
     * 0xa:  new line
     * 0xd:  carriage return
     * 0x20: space
     */
    private static boolean isWhitespaceChar(char octet) {
        return (octet == 0x20 || octet == 0xd || octet == 0xa || octet == 0x9);
    }
}
