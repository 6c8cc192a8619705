/*
 * Checks whether a context supports an id source, then fetches the result.
 */
package unnamed;

import android.content.Context;

/**
 * 厂商开放 id 的提供者.
 */
public interface OpenIdProvider {

    boolean isSupported(Context context);

    OpenIdResult getOpenId(Context context);
}
