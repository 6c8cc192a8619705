/*
 * Every variant ends in decode, which reads the data bytes as UTF-8 and ignores the key.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * 字符串隐藏工具. 不做任何解码: 原样把给定的字节当作文本返回 (空数组得到空字符串).
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        // The String constructor replaces malformed UTF-8 sequences instead of throwing.
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decodeStr(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public static String decodeString(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public static String decrypt(byte[] data, byte[] key) {
        return decode(data, key);
    }
}
