/*
 * Eight string constants, implicitly public static final. Each is computed by StringDecoder.decode
 * when the interface is first initialized, so none of them is a compile-time constant.
 */
package unnamed;

public interface StringConstants3 {
    String CONSTANT_1 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONSTANT_2 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONSTANT_3 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONSTANT_4 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONSTANT_5 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONSTANT_6 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONSTANT_7 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String CONSTANT_8 = StringDecoder.decode(new byte[]{}, new byte[]{});
}
