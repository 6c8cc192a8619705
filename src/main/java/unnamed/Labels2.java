/*
 * Holds two label strings, each decoded once when LabelKeys is initialized.
 */
package unnamed;

public class Labels2 {

    public interface LabelKeys {
        String firstLabel = StringDecoder.decode(new byte[]{}, new byte[]{});
        String secondLabel = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

}
