/*
 * Forwards decode to StringDecoder.decode with the same arguments.
 */
package unnamed;

/**
 * {@link StringDecoder} 的另一个名字.
 */
public final class StringCipher {

    private StringCipher() {
    }

    public static String decode(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }
}
