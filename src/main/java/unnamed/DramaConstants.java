/*
 * Exposes one constant string, produced once by StringDecoder from two byte arrays.
 */
package unnamed;

public interface DramaConstants {

    String VALUE = StringDecoder.decode(new byte[]
                    {},
            new byte[]
                    {});
}
