package unnamed;

/**
 * {@link StringDecoder} 的另一个名字.
 */
public final class i1ilill {

    private i1ilill() {
    }

    public static String li1llI1ll(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }
}
