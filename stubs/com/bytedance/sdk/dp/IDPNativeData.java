// Stand-in for the Pangle drama/news/draw content SDK (com.bytedance.sdk.dp), not served here: only the members this app calls.
package com.bytedance.sdk.dp;

/** A feed item handed to listeners (favoured or liked). */
public interface IDPNativeData {
}
