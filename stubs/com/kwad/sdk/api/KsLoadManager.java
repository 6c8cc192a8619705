// Stand-in for the Kuaishou content SDK (com.kwad.sdk.api), not served here: only the members this app calls.
package com.kwad.sdk.api;

import com.kwad.sdk.api.tube.KSTubeParam;

public interface KsLoadManager {
    KsTubePage loadTubePage(KsScene scene, KSTubeParam param);
}
