/*
 * Callback for an ad load that ends with an AdResult, an error message or a cancellation.
 */
package unnamed;

public interface LoadCallback {

    String NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    void onLoaded(AdResult result);

    void onError(String errorMessage);

    void onCancel();

}
