/*
 * Holds shared string constants, each produced by StringDecoder.decode from a pair of byte arrays.
 * As interface fields they are implicitly public static final. They are decoded once, when the
 * interface is first initialised by the first read of any of them. A failure inside decode
 * therefore surfaces on that first read as an ExceptionInInitializerError.
 */
package unnamed;

public interface StringTable {
    /**
     * Because decode runs at run time, these are not compile-time constants: callers read the
     * field rather than an inlined value, and that read triggers initialisation.
     */
    String encodedString01 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString02 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString03 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString04 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString05 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString06 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString07 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString08 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString09 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString10 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString11 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString12 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString13 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString14 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString15 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString16 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString17 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString18 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString19 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString20 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String encodedString21 = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Initialisers run in textual order, so decode is called 22 times, from encodedString01
     * through encodedString22.
     */
    String encodedString22 = StringDecoder.decode(new byte[]{}, new byte[]{});
}
