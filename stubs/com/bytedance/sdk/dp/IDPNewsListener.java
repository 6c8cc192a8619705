// Stand-in for the Pangle drama/news/draw content SDK (com.bytedance.sdk.dp), not served here: only the members this app calls.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/** Events of a news feed page; every method may be overridden. */
public abstract class IDPNewsListener {

    public void onDPRefreshStart() {
    }

    public void onDPRefreshFinish() {
    }

    public void onDPNewsItemClick(Map<String, Object> params) {
    }

    public void onDPNewsDetailEnter(Map<String, Object> params) {
    }

    public void onDPNewsDetailLoad() {
    }

    public void onDPNewsDetailExit(Map<String, Object> params) {
    }

    public void onDPNewsDetailExitOnce(Map<String, Object> params) {
    }

    public void onDPNewsVideoDetailOrientation(Map<String, Object> params) {
    }

    public void onDPRelatedNewsClick(Map<String, Object> params) {
    }

    public void onDPNewsFavor(Map<String, Object> params, IDPNativeData data) {
    }

    public void onDPNewsLike(Map<String, Object> params, IDPNativeData data) {
    }

    /** Return true when the share was handled. */
    public boolean onDPNewsClickShare(Map<String, Object> params) {
        return false;
    }

    public void onDPNewsScrollTop(Map<String, Object> params) {
    }

    /** Ids of the given items to leave out of the feed; null for none. */
    public List<Long> onDPNewsFilter(List<Map<String, Object>> items) {
        return null;
    }

    public void onDPVideoPlay(Map<String, Object> params) {
    }

    public void onDPVideoPause(Map<String, Object> params) {
    }

    public void onDPVideoContinue(Map<String, Object> params) {
    }

    public void onDPVideoOver(Map<String, Object> params) {
    }

    public void onDPNewsOtherA(Map<String, Object> params) {
    }

    public void onDPNewsOtherB(Map<String, Object> params) {
    }

    public void onDPNewsOtherC(Map<String, Object> params) {
    }

    public void onDPNewsOtherD(Map<String, Object> params) {
    }

    public void onDPNewsOtherE(Map<String, Object> params) {
    }

    /** A view to pin above the feed; null for none. */
    public View onDPStickView(Context context, ViewGroup container) {
        return null;
    }
}
