/*
 * Holds shared string values. Each is computed once by StringDecoder.decode from a pair of byte
 * arrays when the class is first initialized.
 */
package unnamed;

public class StringConstants {

    /**
     * Decode results are not compile-time constants, so other classes read these fields at run
     * time instead of inlining them, and the first such read triggers initialization. Static
     * initializers run in declaration order. An exception from any decode call makes the whole
     * class fail with ExceptionInInitializerError.
     */
    public static final String stringConst01 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst02 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst03 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst04 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst05 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst06 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst07 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst08 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst09 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst10 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst11 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst12 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst13 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst14 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst15 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst16 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst17 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst18 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst19 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst20 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst21 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst22 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst23 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst24 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst25 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst26 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst27 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst28 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst29 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst30 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst31 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst32 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst33 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst34 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst35 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst36 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst37 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst38 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst39 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst40 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst41 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst42 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst43 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst44 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst45 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst46 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst47 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst48 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst49 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst50 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String stringConst51 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Unlike the fields above, these are not final, so any code can reassign them after
     * initialization, and later readers see the new value.
     */
    public static String stringConst52 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static String stringConst53 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static String stringConst54 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static String stringConst55 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static String stringConst56 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static String stringConst57 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static String stringConst58 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static String stringConst59 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static String stringConst60 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static String stringConst61 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static String stringConst62 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Fields declared in an interface are implicitly public, static and final. Keys is initialized
     * separately from the outer class, on first read of one of its fields.
     */
    public interface Keys {
        String key01 = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String key02 = StringDecoder.decode(new byte[]{},
                new byte[]{});
    }
}
