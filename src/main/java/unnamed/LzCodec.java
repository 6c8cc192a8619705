/*
 * Compresses and decompresses byte arrays with an LZ77-style scheme at level 1 or 3, behind a
 * header holding flags, total compressed size and original size. After the header come 32-bit
 * little-endian control words, each followed by up to 31 tokens; bit i of a control word says
 * whether token i is a literal byte (0) or a match (1). Level 1 names a match source by a 12-bit
 * hash that the decoder resolves through a table it rebuilds from decoded bytes, while level 3
 * writes explicit backward distances. compress and decompress must keep the same hash, limits and
 * table-update order, or decoded positions drift.
 */
package unnamed;

public class LzCodec {


    /**
     * Bytes in each size field of the long header.
     */
    private static final int LENGTH_FIELD_SIZE = 4;
    /**
     * Flag byte plus two 4-byte sizes.
     */
    private static final int LONG_HEADER_SIZE = 9;
    /**
     * headerLength adds one to this for the 3-byte short header: flag byte, 1-byte compressed
     * size, 1-byte original size.
     */
    private static final int SHORT_HEADER_SIZE = 2;
    public static final int FLAG_NONE = 0x00;
    /**
     * Bit 0 of the header flag byte marks compressed data, and bit 0 of a control word is tested
     * against it to detect a full word; shifted left once it marks a long header.
     */
    private static final int FLAG_SHORT = 0x01;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_HIGH = 5;

    /**
     * 4096 entries, one per value of the 12-bit hash of three bytes.
     */
    private static final int TABLE_SIZE = 1 << 12;
    /**
     * Candidates kept per hash at level 3; level 1 uses BUCKET_SIZE >> 4, which is 1.
     */
    private static final int BUCKET_SIZE = 16;
    private static final int WORD_SIZE = 4;
    /**
     * No match search starts in the last 11 input bytes (END_MARK_SIZE + WORD_SIZE + 1); both
     * sides derive this limit from the original length, and those bytes go out as literals.
     */
    private static final int END_MARK_SIZE = LENGTH_FIELD_SIZE + 2;
    public static final int STATUS_OK = 0;
    /**
     * Used both as index 0 of the flag byte and as a zero shift.
     */
    public static final int MODE_ZERO = 0;

    public static int headerLength(final byte[] input) {
        // Bit 1 of the first byte selects the 9-byte header; otherwise the header is 3 bytes. An
        // empty array makes input[0] throw ArrayIndexOutOfBoundsException.
        return (input[MODE_ZERO] & (FLAG_SHORT << 1)) == (FLAG_SHORT << 1)
                ? LONG_HEADER_SIZE : SHORT_HEADER_SIZE + 1;
    }

    /**
     * 从头部获取压缩后的长度.
     *
     * @param input 输入字节数组.
     * @return 压缩后内容长度.
     */
    public static long getCompressedSize(final byte[] input) {
        // Long header keeps the compressed size in bytes 1 to 4, the short header in byte 1 alone.
        if (headerLength(input) == LONG_HEADER_SIZE) {
            return readLittleEndian(input, 1, LENGTH_FIELD_SIZE);
        } else {
            return readLittleEndian(input, 1, 1);
        }
    }

    /**
     * 从头部获取原始数据长度.
     *
     * @param input 输入字节数组.
     * @return 原始数据长度.
     */
    public static long getDecompressedSize(final byte[] input) {
        // The original size follows the compressed size: bytes 5 to 8, or byte 2 in the short
        // form.
        if (headerLength(input) == LONG_HEADER_SIZE) {
            return readLittleEndian(input, LENGTH_FIELD_SIZE + 1, LENGTH_FIELD_SIZE);
        } else {
            return readLittleEndian(input, SHORT_HEADER_SIZE, 1);
        }
    }

    /**
     * 按照小端序写.
     *
     * @param buffer 缓冲区.
     * @param index  开始下标.
     * @param value  值.
     * @param count  长度.
     */
    public static void writeLittleEndian(final byte[] buffer, final int index, final long value,
                                         final int count) {
        for (int i = 0; i < count; i++) {
            // The cast keeps the low 8 bits of each shifted value and bits above 8 * count are
            // dropped, so 0x12345 with count 2 stores 0x45, 0x23.
            buffer[index + i] = (byte) (value >>> (8 * i));
        }
    }

    /**
     * 按照小端序读.
     *
     * @param buffer 缓冲区.
     * @param index  开始下标.
     * @param count  长度.
     * @return 解码后的值.
     */
    public static long readLittleEndian(final byte[] buffer, final int index, final int count) {
        long value = 0;
        for (int i = 0; i < count; i++) {
            // Masking with 0xFFL stops sign extension of negative bytes; {0x34, 0xF2} reads as
            // 0xF234, not a negative value.
            value |= ((buffer[index + i]) & 0xFFL) << (8 * i);
        }
        return value;
    }

    // Header:
    // [1b: 标志位 (bit0 是否压缩, bit1 长头部, bit2-3 压缩级别, bit6 固定为 1)]
    // [4b: 压缩后总长度][4b: 原始数组长度][xb: 压缩后字节流]
    private static void writeHeader(final byte[] output, final int level, final boolean isCompressed,
                                    final int length, final int compressedLength) {
        // Bit 1 is always set here, so this class never writes the short header form, it only
        // reads it.
        output[MODE_ZERO] = (byte) ((isCompressed ? FLAG_SHORT : FLAG_NONE) | (FLAG_SHORT << 1));
        output[MODE_ZERO] |= (byte) (level << 2);
        output[MODE_ZERO] |= (byte) ((1 << 6) | (MODE_ZERO << 4));
        // compressedLength is the total output size including this header.
        writeLittleEndian(output, 1, compressedLength, LENGTH_FIELD_SIZE);
        writeLittleEndian(output, 1 + LENGTH_FIELD_SIZE, length, LENGTH_FIELD_SIZE);
    }

    /**
     * 压缩字节数组.
     *
     * @param input 原始字节数组.
     * @param level 压缩级别，只支持 1 或 3.
     * @return 压缩后的字节数组
     */
    public static byte[] compress(final byte[] input, final int level) {
        // Working buffer of input length plus 400 bytes for the header and control words; the
        // result is trimmed to position at the end.
        final byte[] output = new byte[input.length + 400];
        int inputPos = 0;
        final int[] hashValues = new int[TABLE_SIZE];
        final byte[] hashMarks = new byte[TABLE_SIZE];
        // Last index where a match search may start; negative for inputs under 11 bytes, in which
        // case the main loops are skipped and every byte becomes a literal.
        final int limit = input.length - END_MARK_SIZE - WORD_SIZE - 1;
        if (level != 1 && level != 3) {
            throw new RuntimeException(StringDecoder.decode(new byte[] {}, new byte[] {}));
        }
        // Level 1 keeps one position per hash; level 3 keeps a 16-slot ring per hash.
        final int[][] hashTable =
                level == LEVEL_LOW ? new int[TABLE_SIZE][BUCKET_SIZE >> 4] : new int[TABLE_SIZE][BUCKET_SIZE];

        // Empty input returns an empty array with no header, and only after the level check has
        // run.
        if (input.length == 0) {
            return new byte[0];
        }

        // The 9-byte header comes first, then a 4-byte control word reserved at offset 9, so
        // tokens start at 13.
        int position = LONG_HEADER_SIZE + WORD_SIZE;
        int sequence = 0;
        int offset = LONG_HEADER_SIZE;
        int literalCount = 0;
        // Bit 31 is a sentinel: each token shifts flags right once, setting bit 31 for a match, so
        // after 31 tokens the sentinel reaches bit 0 and the word is full.
        long flags = 0x80000000L;

        if (level == LEVEL_LOW) {
            if (limit >= 0) {
                // sequence holds the next three input bytes, low byte first, rolled forward one
                // byte per literal.
                sequence = (int) readLittleEndian(input, 0, WORD_SIZE - 1);
            }
            while (inputPos <= limit) {
                // On a full control word, either give up and store the input raw, or flush the
                // word and reserve space for the next.
                if (((flags & FLAG_SHORT) == FLAG_SHORT)) {
                    // Gives up once past three quarters of the input if output is at least
                    // inputPos - inputPos/32, about 97% of bytes consumed; at inputPos 8000 a
                    // position above 7750 triggers it.
                    if (inputPos > (input.length >> 2) * 3
                            && position > inputPos - (inputPos >> 5)) {
                        // 压缩效果不佳时直接存储原始数据
                        final byte[] failedOutput = new byte[input.length + LONG_HEADER_SIZE];
                        // Stored form: bit 0 cleared, compressed size set to input length plus 9,
                        // raw bytes right after the header.
                        writeHeader(failedOutput, level, false, input.length, failedOutput.length);
                        System.arraycopy(input, 0, failedOutput, LONG_HEADER_SIZE, input.length);
                        return failedOutput;
                    } else {
                        // Shifting out the sentinel moves token 1 to bit 0 and token 31 to bit 30;
                        // setting bit 31 again lets the decoder see flag == 1 right after the 31st
                        // token.
                        writeLittleEndian(output, offset, (flags >>> 1) | 0x80000000L, WORD_SIZE);
                        flags = 0x80000000L;
                        offset = position;
                        position += WORD_SIZE;
                    }
                }
                // 12-bit hash: bits 12 to 23 xor bits 0 to 11 of the 24-bit sequence.
                final int hash = (((sequence) >>> 12) ^ (sequence)) & 0xFFF;
                final int reference = hashTable[hash][0];
                // hashValues keeps the full three bytes last seen at this hash, so a zero
                // difference means a real three-byte match, not just a hash collision.
                final int difference = hashValues[hash] ^ sequence;
                hashValues[hash] = sequence;
                // Updated at every token start; the decoder finds the match source by looking up
                // the same hash in a table it builds from decoded bytes.
                hashTable[hash][0] = inputPos;
                // hashMarks stops an untouched entry (position 0, value 0) from matching; the
                // source must lie more than 2 bytes back, or 1 byte back inside a run of six equal
                // bytes after at least three literals.
                if (difference == 0 && hashMarks[hash] != 0
                        && (inputPos - reference > 2
                        || (inputPos == reference + 1 && literalCount >= 3 && inputPos > 3
                        && input[inputPos] == input[inputPos - 3]
                        && input[inputPos] == input[inputPos - 2]
                        && input[inputPos] == input[inputPos - 1]
                        && input[inputPos] == input[inputPos + 1]
                        && input[inputPos] == input[inputPos + 2]))) {
                    flags = (flags >>> 1) | 0x80000000L;
                    int matchEnd = inputPos + 3;
                    // A differing fourth byte ends the match at 3 bytes.
                    if (input[reference + 3] != input[matchEnd]) {
                        // 长度为 3 的匹配
                        final int combineMatch = (hash << 4) | 1;
                        output[position] = (byte) (combineMatch >>> 0);
                        output[position + 1] = (byte) (combineMatch >>> 8);
                        position += 2;
                    } else {
                        // Caps the match at 255 and keeps matchEnd at most input.length - 4.
                        final int maxLength = input.length - WORD_SIZE - inputPos > 255
                                ? 255 : input.length - WORD_SIZE - inputPos;
                        matchEnd = inputPos + 4;
                        if (input[reference + matchEnd - inputPos] == input[matchEnd]) {
                            matchEnd++;
                            if (input[reference + matchEnd - inputPos] == input[matchEnd]) {
                                matchEnd++;
                                while (true) {
                                    final int length = matchEnd - inputPos;
                                    if (input[reference + length] != input[matchEnd] || length >= maxLength) {
                                        break;
                                    }
                                    matchEnd++;
                                }
                            }
                        }
                        int matchlength = matchEnd - inputPos;
                        final int hashBits = hash << 4;
                        // Lengths 4 to 17 fit the nibble as length - 2; length 10 with hash 0x2A5
                        // writes the word 0x2A58.
                        if (matchlength < 18) {
                            matchlength -= 2;
                            final int combineMatch = matchlength | hashBits;
                            output[position] = (byte) (combineMatch >>> 0);
                            output[position + 1] = (byte) (combineMatch >>> 8);
                            position += 2;
                        } else {
                            // Longer matches take three bytes: the hash word with low nibble 0,
                            // then the length; length 20 with hash 0xABC writes C0 AB 14.
                            writeLittleEndian(output, position, (matchlength << 16) | hashBits, WORD_SIZE - 1);
                            position += (WORD_SIZE - 1);
                        }
                    }
                    // Positions inside the match are not hashed; the window is reloaded at the
                    // match end.
                    sequence = (int) readLittleEndian(input, matchEnd, WORD_SIZE - 1);
                    inputPos = matchEnd;
                    literalCount = 0;
                    continue;
                }
                literalCount++;
                // Marks this hash as holding a real position for later matches.
                hashMarks[hash] = (byte) 1;
                output[position] = input[inputPos];
                inputPos++;
                position++;
                // Keeps old bytes 1 and 2 as bytes 0 and 1 and loads input[inputPos + 2] as byte
                // 2.
                sequence = (((sequence) >>> 8) & 0xFFFF)
                        | ((input[inputPos + 2] & 255) << 16);
                flags >>>= 1;
            }
        } else {
            while (inputPos <= limit) {
                if (((flags & FLAG_SHORT) == FLAG_SHORT)) {
                    if (inputPos > (input.length >> 2) * 3
                            && position > inputPos - (inputPos >> 5)) {
                        // 压缩效果不佳时直接存储原始数据
                        final byte[] failedOutput = new byte[input.length + LONG_HEADER_SIZE];
                        writeHeader(failedOutput, level, false, input.length, failedOutput.length);
                        System.arraycopy(input, 0, failedOutput, LONG_HEADER_SIZE, input.length);
                        return failedOutput;
                    } else {
                        writeLittleEndian(output, offset, (flags >>> 1) | 0x80000000L, WORD_SIZE);
                        flags = 0x80000000L;
                        offset = position;
                        position += WORD_SIZE;
                    }
                }
                sequence = (int) readLittleEndian(input, inputPos, WORD_SIZE - 1);
                final int maxLength = input.length - WORD_SIZE - inputPos > 255
                        ? 255 : input.length - WORD_SIZE - inputPos;
                final int hash = (((sequence) >>> 12) ^ (sequence)) & 0xFFF;
                // hashMarks counts insertions per hash as a byte; a negative count lets the loop
                // below search all 16 slots.
                int count = hashMarks[hash];
                int bestPos = 0;
                int matchlength = 0;
                // 在桶中查找最长的匹配
                for (int slot = 0; slot < BUCKET_SIZE && (count > slot || count < 0); slot++) {
                    final int candidate = hashTable[hash][slot];
                    // A candidate needs the same three bytes and must start at least 3 bytes back;
                    // its run then extends up to maxLength.
                    if ((byte) sequence == input[candidate]
                            && (byte) ((sequence) >>> 8) == input[candidate + 1]
                            && (byte) ((sequence) >>> 16) == input[candidate + 2]
                            && candidate < inputPos - 2) {
                        int length = 3;
                        while (input[candidate + length] == input[inputPos + length] && length < maxLength) {
                            length++;
                        }
                        // Longest wins; on a tie the larger position, the nearer source, wins,
                        // which favours the shorter distance forms below.
                        if (length > matchlength || (length == matchlength && candidate > bestPos)) {
                            matchlength = length;
                            bestPos = candidate;
                        }
                    }
                }
                // Ring insert at count mod 16, overwriting the oldest entry once 16 are stored.
                hashTable[hash][count & (BUCKET_SIZE - 1)] = inputPos;
                count++;
                hashMarks[hash] = (byte) count;
                int distance;
                // Distances of 131071 or more cannot be encoded, so such a match becomes a
                // literal.
                if (matchlength >= 3 && (distance = inputPos - bestPos) < ((1 << 17) - 1)) {
                    // Every position inside the match is hashed too, so later searches can reach
                    // it.
                    for (int i = 1; i < matchlength; i++) {
                        final int hashedPos = inputPos + i;
                        sequence = (int) readLittleEndian(input, hashedPos, WORD_SIZE - 1);
                        final int nextHash = (((sequence) >>> 12) ^ (sequence)) & 0xFFF;
                        final byte slotIndex = hashMarks[nextHash]++;
                        hashTable[nextHash][slotIndex & (BUCKET_SIZE - 1)] = hashedPos;
                    }
                    inputPos += matchlength;
                    flags = ((flags) >>> 1) | 0x80000000L;
                    // Low two bits pick the form: 00 one byte (length 3, distance up to 63), 01
                    // two bytes (length 3, up to 16383), 10 two bytes (length 3 to 18, up to
                    // 1023), 11 three or four bytes. Length 3 at distance 40 writes the byte 160.
                    if (matchlength == 3 && distance <= 0x3F) {
                        writeLittleEndian(output, position, (distance << 2), 1);
                        position++;
                    } else if (matchlength == 3 && distance <= 0x3FFF) {
                        writeLittleEndian(output, position, ((distance << 2) | 1), 2);
                        position += 2;
                    } else if (matchlength <= 18 && distance <= 1023) {
                        matchlength -= 3;
                        writeLittleEndian(output, position, ((distance << 6) | (matchlength << 2) | 2), 2);
                        position += 2;
                    } else if (matchlength <= 33) {
                        matchlength -= 2;
                        writeLittleEndian(output, position, ((distance << 7) | (matchlength << 2) | 3), 3);
                        position += 3;
                    } else {
                        // Bits 2 to 6 stay zero so the low seven bits equal 3; length - 3 (up to
                        // 252) goes in bits 7 to 14 and the distance in bits 15 to 31.
                        matchlength -= 3;
                        writeLittleEndian(output, position, ((distance << 15) | (matchlength << 7) | 3),
                                WORD_SIZE);
                        position += WORD_SIZE;
                    }
                } else {
                    output[position] = input[inputPos];
                    inputPos++;
                    position++;
                    flags >>>= 1;
                }
            }
        }

        // 处理剩下的字节
        while (inputPos <= input.length - 1) {
            if (((flags & FLAG_SHORT) == FLAG_SHORT)) {
                writeLittleEndian(output, offset, (flags >>> 1) | 0x80000000L, WORD_SIZE);
                offset = position;
                flags = 0x80000000L;
                position += WORD_SIZE;
            }
            output[position] = input[inputPos];
            inputPos++;
            position++;
            flags >>>= 1;
        }

        // Shifts unused slots out until the sentinel reaches bit 0, so a partial last word has the
        // same bit order as a full one.
        while ((((flags)) & FLAG_SHORT) != FLAG_SHORT) {
            flags >>>= 1;
        }

        writeLittleEndian(output, offset, (flags >>> 1) | 0x80000000L, WORD_SIZE);

        // The header is written last because only now is the total known; position counts header,
        // control words and tokens.
        writeHeader(output, level, true, input.length, position);
        final byte[] result = new byte[position];
        System.arraycopy(output, 0, result, 0, position);
        return result;
    }

    public static byte[] decompress(final byte[] bytes) {
        // The original size sets the output length and gives the same limit compress used.
        final int originalLength = (int) getDecompressedSize(bytes);
        int inputPos = headerLength(bytes);
        final byte[] output = new byte[originalLength];
        final int[] hashValues = new int[TABLE_SIZE];
        final byte[] hashMarks = new byte[TABLE_SIZE];
        final int limit = originalLength - END_MARK_SIZE - WORD_SIZE - 1;
        int outputPos = 0;
        // Level from bits 2 and 3 of the flag byte; only 1 and 3 are accepted.
        final int level = bytes[0] >>> 2 & 0x3;
        if (level != 1 && level != 3) {
            throw new RuntimeException(StringDecoder.decode(new byte[] {}, new byte[] {}));
        }
        // Bit 0 clear means stored data: copy originalLength bytes from just after the header.
        if ((((bytes[MODE_ZERO]) & FLAG_SHORT) != FLAG_SHORT)) {
            final byte[] stored = new byte[originalLength];
            System.arraycopy(bytes, headerLength(bytes), stored, 0, originalLength);
            return stored;
        }

        // Starting at 1 makes the first pass read a control word; flag == 1 means only the
        // sentinel is left.
        long flag = 1;
        // Last output position entered into the level 1 hash table.
        int lastHashed = -1;
        int sequence = 0;
        if (level == LEVEL_LOW) {
            while (true) {
                if (flag == 1L) {
                    flag = readLittleEndian(bytes, inputPos, LENGTH_FIELD_SIZE);
                    inputPos += LENGTH_FIELD_SIZE;
                    if (outputPos <= limit) {
                        sequence = (int) readLittleEndian(bytes, inputPos, WORD_SIZE - 1);
                    }
                }
                if ((((flag)) & FLAG_SHORT) != FLAG_SHORT) {
                    // A literal past limit ends the token loop; the tail loop copies the rest.
                    if (outputPos > limit) {
                        break;
                    }
                    output[outputPos++] = bytes[inputPos++];
                    flag >>>= 1;
                    // Hashes each position whose three bytes are decoded, with the hash compress
                    // uses, so match tokens can find their source.
                    while (lastHashed < outputPos - 3) {
                        lastHashed++;
                        final int value = (int) readLittleEndian(output, lastHashed, WORD_SIZE - 1);
                        final int hashV = (value ^ value >>> 12) & 0xFFF;
                        hashValues[hashV] = lastHashed;
                        hashMarks[hashV] = (byte) (1);
                    }
                    sequence = (0xFFFF & sequence >> 8)
                            | ((bytes[inputPos + 2] & 255) << 16);
                    continue;
                }
                flag >>>= 1;

                // Bits 4 to 15 are the hash compress emitted, resolved to a source position; the
                // low nibble is length - 2, or 0 when a third byte holds the length.
                final int rawI = hashValues[(sequence >>> 4) & 0xFFF];
                int matchlength = sequence & 0xF;

                if (matchlength != 0) {
                    matchlength += 2;
                    inputPos += 2;
                } else {
                    matchlength = bytes[inputPos + 2] & 0xFF;
                    inputPos += 3;
                }
                // Copying one byte at a time in ascending order lets a source overlapping the
                // destination repeat a run correctly.
                output[outputPos + 0] = output[rawI + 0];
                output[outputPos + 1] = output[rawI + 1];
                output[outputPos + 2] = output[rawI + 2];
                for (int i = 3; i < matchlength; i++) {
                    output[outputPos + i] = output[rawI + i];
                }
                outputPos += matchlength;
                int value = (int) readLittleEndian(output, lastHashed + 1, WORD_SIZE - 1);
                // Hashes positions up to the match start, then skips the matched bytes through
                // lastHashed, as compress does not hash inside level 1 matches.
                while (lastHashed < outputPos - matchlength) {
                    lastHashed++;
                    final int hashV = (value >>> 12 ^ value) & 0xFFF;
                    hashValues[hashV] = lastHashed;
                    hashMarks[hashV] = (byte) (1);
                    value = ((value >>> 8) & 0xFFFF) | ((output[lastHashed + 3] & 255) << 16);
                }
                sequence = (int) readLittleEndian(bytes, inputPos, WORD_SIZE - 1);
                lastHashed = outputPos - 1;
            }
        } else {
            while (true) {
                if (flag == 1L) {
                    flag = readLittleEndian(bytes, inputPos, LENGTH_FIELD_SIZE);
                    inputPos += LENGTH_FIELD_SIZE;
                    if (outputPos <= limit) {
                        // Four bytes cover the longest level 3 token form.
                        sequence = (int) readLittleEndian(bytes, inputPos, WORD_SIZE);
                    }
                }
                if ((((flag)) & FLAG_SHORT) != FLAG_SHORT) {
                    if (outputPos > limit) {
                        break;
                    }
                    output[outputPos++] = bytes[inputPos++];
                    flag >>>= 1;
                    // Rolls in two bytes so the window still holds four.
                    sequence = (0xFFFF & sequence >> 8)
                            | ((bytes[inputPos + 2] & 255) << 16)
                            | ((bytes[inputPos + 3] & 255) << 24);
                    continue;
                }
                flag >>>= 1;

                // 低位决定距离和长度的编码方式
                final int distance;
                final int matchlength;
                // Low bits decode the forms compress wrote; the 0x7F test tells the three-byte
                // form (nonzero length field) from the four-byte form.
                if ((sequence & 3) == 0) {
                    distance = (sequence & 0xFF) >>> 2;
                    inputPos++;
                    matchlength = 3;
                } else if ((sequence & 2) != 0) {
                    if ((sequence & 1) == 0) {
                        distance = (sequence & 0xFFFF) >>> 6;
                        matchlength = (sequence >>> 2 & 0xF) + 3;
                        inputPos += 2;
                    } else if ((sequence & 0x7F) != 3) {
                        distance = sequence >>> 7 & 0x1FFFF;
                        matchlength = (sequence >>> 2 & 0x1F) + 2;
                        inputPos += 3;
                    } else {
                        distance = sequence >>> 15;
                        matchlength = (sequence >>> 7 & 0xFF) + 3;
                        inputPos += 4;
                    }
                } else {
                    distance = (sequence & 0xFFFF) >>> 2;
                    inputPos += 2;
                    matchlength = 3;
                }
                // Level 3 tokens carry a backward distance, so no hash table is needed.
                final int rawI = outputPos - distance;
                output[outputPos + 0] = output[rawI + 0];
                output[outputPos + 1] = output[rawI + 1];
                output[outputPos + 2] = output[rawI + 2];
                for (int i = 3; i < matchlength; i++) {
                    output[outputPos + i] = output[rawI + i];
                }
                outputPos += matchlength;
                sequence = (int) readLittleEndian(bytes, inputPos, WORD_SIZE);
            }
        }
        // Copies the final literals; a control word met here is skipped, since everything left is
        // literal, and flag restarts with its sentinel at bit 31.
        while (outputPos <= originalLength - 1) {
            if (flag == 1L) {
                inputPos += WORD_SIZE;
                flag = 0x80000000L;
            }
            output[outputPos++] = bytes[inputPos++];
            flag >>>= 1;
        }

        return output;
    }
}
