/*
 * Holds two shared constants: a decoded label and error code 1008.
 */
package unnamed;

public class Constants3 {

    public static final String label = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final int errorCode = 1008;

}
