/*
 * Holds shared constants in nested interfaces: four int mode values plus key, message and tag
 * strings. Every string is built by StringDecoder.decode when its nested interface is first
 * initialized, so reading any one of them runs the decoding of all the strings in that group.
 */
package unnamed;

public interface Constants {

    /**
     * Fields in an interface are implicitly public static final, so these mode values are
     * compile-time constants that callers inline into their own code.
     */
    interface Modes {
        int modeTwo = 2;
        int modeFour = 4;
        int modeThree = 3;
        int modeOne = 1;
    }

    /**
     * Each decoded string here and below is computed once per class load and then stays fixed.
     */
    interface Keys {
        String firstKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String secondKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String thirdKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    interface Messages {
        String firstText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String secondText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String thirdText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fourthText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fifthText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String sixthText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String seventhText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String eighthText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String ninthText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String tenthText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String eleventhText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String twelfthText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String thirteenthText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fourteenthText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fifteenthText = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    interface Tags {
        String firstTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        String secondTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        String thirdTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
