/*
 * Holds one string constant, prefsName, that other classes can reference.
 */
package unnamed;

public interface Keys {

    String prefsName = StringDecoder.decode(new byte[]{}, new byte[]{});
}
