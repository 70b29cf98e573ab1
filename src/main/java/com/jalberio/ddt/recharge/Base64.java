/*
 * Encodes bytes as standard Base64 text with '=' padding and decodes such text back, using two
 * lookup tables built once in the static block. encode works in 24-bit groups, writing four
 * characters per three bytes, and pads one or two leftover bytes. decode strips spaces, tabs, CR
 * and LF, requires a multiple of four characters, and decodes every quad but the last in a loop.
 * The last quad is handled on its own because only it may end in padding. Both methods return null
 * for null input; decode also returns null for malformed text.
 */
package com.jalberio.ddt.recharge;

public final class Base64 {
    /**
     * Maps an ASCII code to its 6-bit value, or to -1 for a character outside the alphabet; it
     * only covers codes below 128.
     */
    private static final byte[] decodeTable;
    /**
     * Maps each 6-bit value from 0 to 63 to its alphabet character.
     */
    private static final char[] encodeTable;

    static {
        int i;
        decodeTable = new byte[0x80];
        encodeTable = new char[0x40];
        // Every entry starts out invalid, then 'A'–'Z' become 0–25, 'a'–'z' 26–51, '0'–'9' 52–61,
        // '+' 62 and '/' 63.
        for (i = 0; i < 128; ++i)
            decodeTable[i] = -1;
        for (i = 0x5a; i >= 65; i--)
            decodeTable[i] = (byte) (i - 65);
        i = 0x7a;
        while (i >= 97) {
            decodeTable[i] = (byte) ((i - 97) + 26);
            i--;
        }
        i = 0x39;
        while (i >= 48) {
            decodeTable[i] = (byte) ((i - 48) + 52);
            i--;
        }
        decodeTable[0x2b] = 0x3e;
        decodeTable[0x2f] = 0x3f;
        // The encode table is the exact inverse, so index 0 is 'A', 26 is 'a' and 52 is '0'.
        for(i = 0; i <= 25; i++)
            encodeTable[i] = (char)(65 + i);

        i = 26;
        for(int j = 0; i <= 51; j++)
        {
            encodeTable[i] = (char)(97 + j);
            i++;
        }

        i = 52;
        for(int k = 0; i <= 61; k++)
        {
            encodeTable[i] = (char)(48 + k);
            i++;
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public static String encode(byte[] data) {
        if(data == null)
            return null;
        int bitCount = data.length * 8;
        if(bitCount == 0)
            return "";
        // Each 24-bit group yields four characters, and a leftover of 8 or 16 bits still needs one
        // padded group; e.g. 4 bytes are 32 bits, giving 1 group with remainder 8, so 8
        // characters.
        int remainder = bitCount % 24;
        int groupCount = bitCount / 24;
        char[] out = new char[(remainder == 0 ? groupCount : groupCount + 1) * 4];
        int outIndex = 0;
        int inIndex = 0;
        for(int group = 0; group < groupCount; group++)
        {
            byte first = data[inIndex++];
            byte second = data[inIndex++];
            byte third = data[inIndex++];
            byte secondLow = (byte)(second & 0xf);
            byte firstLow = (byte)(first & 3);
            // shifting a negative byte keeps its sign bits, the xor clears them again
            byte firstHigh = (first & 0xffffff80) != 0 ? (byte)((first >> 2) ^ 0xc0) : (byte)(first >> 2);
            // E.g. second 0xF0 is -16 as a byte, -16 >> 4 is -1, and xor 0xF0 leaves 0x0F, the
            // unsigned top four bits.
            byte secondHigh = (second & 0xffffff80) != 0 ? (byte)((second >> 4) ^ 0xf0) : (byte)(second >> 4);
            byte thirdHigh = (third & 0xffffff80) != 0 ? (byte)((third >> 6) ^ 0xfc) : (byte)(third >> 6);
            out[outIndex++] = encodeTable[firstHigh];
            // The second character joins the first byte's low 2 bits with the second byte's high
            // 4; e.g. 0x4D, 0x61, 0x6E give indices 19, 22, 5, 46, which is "TWFu".
            out[outIndex++] = encodeTable[secondHigh | (firstLow << 4)];
            out[outIndex++] = encodeTable[thirdHigh | (secondLow << 2)];
            out[outIndex++] = encodeTable[third & 0x3f];
        }

        // A single leftover byte gives two characters, the second holding its low 2 bits moved up,
        // followed by two '='.
        if(remainder == 8)
        {
            byte first = data[inIndex];
            byte firstLow = (byte)(first & 3);
            byte firstHigh = (first & 0xffffff80) != 0 ? (byte)((first >> 2) ^ 0xc0) : (byte)(first >> 2);
            out[outIndex++] = encodeTable[firstHigh];
            out[outIndex++] = encodeTable[firstLow << 4];
            out[outIndex++] = '=';
            out[outIndex++] = '=';
        } else
        if(remainder == 16)
        {
            // Two leftover bytes give three characters, the third holding the second byte's low 4
            // bits moved up, followed by one '='.
            byte first = data[inIndex];
            byte second = data[inIndex + 1];
            byte secondLow = (byte)(second & 0xf);
            byte firstLow = (byte)(first & 3);
            byte firstHigh = (first & 0xffffff80) != 0 ? (byte)((first >> 2) ^ 0xc0) : (byte)(first >> 2);
            byte secondHigh = (second & 0xffffff80) != 0 ? (byte)((second >> 4) ^ 0xf0) : (byte)(second >> 4);
            out[outIndex++] = encodeTable[firstHigh];
            out[outIndex++] = encodeTable[secondHigh | (firstLow << 4)];
            out[outIndex++] = encodeTable[secondLow << 2];
            out[outIndex++] = '=';
        }
        return new String(out);
    }

    private static boolean isPadding(char c) {
        return c == '=';
    }

    public static byte[] decode(String s)
    {
        byte[] decoded;
        if (s == null)
            decoded = null;
        else
        {
            // toCharArray returns a fresh array, so white space can be squeezed out in place;
            // length counts only the characters that are kept.
            char[] chars = s.toCharArray();
            int length;
            if (chars != null){

                length = 0;

                // drop white space in place
                for (int i = 0; i < chars.length; i++) {
                    char c = chars[i];
                    boolean whiteSpace;
                    if (c == ' ' || c == '\r' || c == '\n' || c == '\t')
                        whiteSpace = true;
                    else
                        whiteSpace = false;
                    if (!whiteSpace) {
                        chars[length] = chars[i];
                        length++;
                    }
                }
            }else{
                length = 0;
            }
            // A kept length that is not a multiple of four yields null, while empty or
            // all-white-space text yields an empty array.
            if (length % 4 != 0)
                decoded = null;
            else
            {
                int quadCount = length / 4;
                if (quadCount == 0)
                    decoded = new byte[0];
                else
                {
                    // Sized as if every quad were full; a padded last quad swaps in a shorter copy
                    // further down.
                    decoded = new byte[quadCount * 3];
                    int charIndex = 0;
                    int byteIndex = 0;
                    int quad;
                    // Each quad but the last must hold four alphabet characters and packs their
                    // four 6-bit values into three bytes.
                    for (quad = 0; quad < quadCount - 1; quad++) {
                        char c0 = chars[charIndex++];
                        if (!isBase64Char(c0))
                            return null;
                        char c1 = chars[charIndex++];
                        if (!isBase64Char(c1))
                            return null;
                        char c2 = chars[charIndex++];
                        if (!isBase64Char(c2))
                            return null;
                        char c3 = chars[charIndex++];
                        if (!isBase64Char(c3))
                            return null;
                        byte v0 = decodeTable[c0];
                        byte v1 = decodeTable[c1];
                        byte v2 = decodeTable[c2];
                        byte v3 = decodeTable[c3];
                        // E.g. 'T', 'W', 'F', 'u' give 19, 22, 5, 46, which pack back into 0x4D,
                        // 0x61, 0x6E.
                        decoded[byteIndex++] = (byte)(v0 << 2 | v1 >> 4);
                        decoded[byteIndex++] = (byte)((v1 & 0xf) << 4 | v2 >> 2 & 0xf);
                        decoded[byteIndex++] = (byte)(v2 << 6 | v3);
                    }
                    // the last quad may carry padding
                    char c0 = chars[charIndex++];
                    if (!isBase64Char(c0))
                        return null;
                    char c1 = chars[charIndex++];
                    if (!isBase64Char(c1))
                        return null;
                    byte v0 = decodeTable[c0];
                    byte v1 = decodeTable[c1];
                    char c2 = chars[charIndex];
                    char c3 = chars[charIndex + 1];
                    // A non-alphabet character in the last two places passes only as "==" or one
                    // trailing '='; any other mix, such as '=' followed by a letter, returns null.
                    if (!isBase64Char(c2) || !isBase64Char(c3))
                    {
                        if (isPadding(c2) && isPadding(c3))
                        {
                            // With "==" only one byte remains, so the second value's low 4 bits
                            // must be zero or the text is rejected.
                            if ((v1 & 0xf) != 0)
                                return null;
                            // After the loop quad equals quadCount - 1, so the full quads already
                            // fill quad * 3 bytes and byteIndex points just past them.
                            byte[] result = new byte[quad * 3 + 1];
                            System.arraycopy(decoded, 0, result, 0, quad * 3);
                            result[byteIndex] = (byte)(v0 << 2 | v1 >> 4);
                            decoded = result;
                        } else
                        if (!isPadding(c2) && isPadding(c3)){
                            byte v2 = decodeTable[c2];
                            // With one '=' two bytes remain, so the third value's low 2 bits must
                            // be zero.
                            if ((v2 & 3) != 0)
                                return null;
                            byte[] result = new byte[quad * 3 + 2];
                            System.arraycopy(decoded, 0, result, 0, quad * 3);
                            result[byteIndex] = (byte)(v0 << 2 | v1 >> 4);
                            result[byteIndex + 1] = (byte)((v1 & 0xf) << 4 | v2 >> 2 & 0xf);
                            decoded = result;
                        } else{
                            return null;
                        }
                    }else{
                        // An unpadded last quad fills the final three slots of the full-size
                        // array.
                        byte v2 = decodeTable[c2];
                        byte v3 = decodeTable[c3];
                        decoded[byteIndex] = (byte)(v0 << 2 | v1 >> 4);
                        decoded[byteIndex + 1] = (byte)((v1 & 0xf) << 4 | v2 >> 2 & 0xf);
                        decoded[byteIndex + 2] = (byte)(v3 | v2 << 6);
                    }
                }
            }
        }
        return decoded;
    }


    /**
     * Codes of 128 and above lie outside decodeTable and are rejected before it is indexed.
     */
    private static boolean isBase64Char(char c) {
        return c < 128 && decodeTable[c] != -1;
    }
}
