/*
 * The nested Keys interface holds one string, VALUE, computed by StringDecoder.decode at
 * initialization.
 */
package unnamed;

public interface StringHolder {
    interface Keys {
        String VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
