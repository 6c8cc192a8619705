// Stand-in for the Pangle drama/news/draw content SDK (com.bytedance.sdk.dp), not served here: only the members this app calls.
package com.bytedance.sdk.dp.core.act;

import android.app.Activity;

/** The SDK's own video player screen, opened from a feed item. */
public class DPDrawPlayActivity extends Activity {
}
