/*
 * Shows Baidu content inside a Fragment through an AdLayout, which is built once a ContentConfig
 * and channel are known. loadInfo stores the InfoParams and loads at once if the container view
 * exists; otherwise onCreateView replays the stored params, so the two may be called in either
 * order. nativeLoadInfo takes the config from the fragment arguments or fetches it over the
 * network, and then hands it to loadInfoView. That method creates the AdLayout, registers this
 * fragment as its loading listener and adds the ad view to the container. Loading and error states
 * from AdLayout are relayed to the listener given through setLoading, and lifecycle and key events
 * are forwarded to AdLayout.
 */
package com.talratra.guang.content.baidu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.talratra.guang.content.base.model.ContentConfig;
import com.talratra.guang.content.base.network.ContentNetworkController;

import unnamed.AdLayout;
import unnamed.AdRequestConfig;
import unnamed.DataRequester;
import unnamed.ErrorHandler;
import unnamed.HummerTracker;
import unnamed.InfoParams;
import unnamed.InfoView;
import unnamed.LoadingStateListener;
import unnamed.Response2;

public final class BaiduInfoFragment extends Fragment implements InfoView, LoadingStateListener, DataRequester {

    private InfoParams              mParams;    // 消息数据
    private String                  mChannel;   // 频道ID
    private ViewGroup               mContentView;
    /**
     * Set in loadInfoView and sent with the request tracking event in requestData.
     */
    private ContentConfig           mConfig;
    private AdLayout                mAdLayout;
    /**
     * Outer listener that changeLoading and changeError relay to; while it is null, those states
     * are dropped.
     */
    private LoadingStateListener    mPluginViewState;

    /**
     * The container is an empty FrameLayout that the ad view is added to later, possibly after an
     * asynchronous config fetch.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = new FrameLayout(inflater.getContext());
        if (mParams != null) {
            nativeLoadInfo(mParams);
        }
        return mContentView;
    }

    /**
     * The AdLayout is released before the fragment's own teardown.
     */
    @Override
    public void onDestroy() {
        if (null != mAdLayout) {
            mAdLayout.destroy();
        }
        super.onDestroy();
    }

    /**
     * Not a Fragment callback. It reports false until loadInfoView has created the AdLayout, and
     * after that it returns whatever AdLayout reports as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mAdLayout != null && mAdLayout.onKeyDown(keyCode, event);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        if (null != mAdLayout) {
            mAdLayout.onPause();
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        if (null != mAdLayout) {
            mAdLayout.onResume();
        }
        FragmentTrackHelper.trackFragmentResume(this);

    }

    /**
     * Before the AdLayout exists this does nothing, and no tracking event is sent either.
     */
    @Override
    public void requestData() {
        if (mAdLayout != null) {
            mAdLayout.requestData();
            HummerTracker.create("Hummer_info_request")
                    .setConfig(mConfig)
                    .report();
        }
    }

    /**
     * The AdLayout is given this fragment rather than the passed listener, so its states pass
     * through changeLoading and changeError. If the AdLayout does not exist yet, loadInfoView
     * attaches it later.
     */
    @Override
    public void setLoading(LoadingStateListener view) {
        mPluginViewState = view;
        if (mAdLayout != null) {
            mAdLayout.setLoading(this);
        }
    }

    /**
     * The params are kept so that onCreateView can replay them. Passing null clears the stored
     * params and starts nothing.
     */
    public void loadInfo(InfoParams params) {
        mParams = params;
        if (mContentView != null && params != null) {
            nativeLoadInfo(params);
        }
    }

    /**
     * Config and channel from the arguments take priority over a network fetch. mChannel is
     * reassigned from the arguments on every call, even when that value is null.
     */
    private void nativeLoadInfo(@NonNull final InfoParams params) {
        Bundle intent = getArguments();
        ContentConfig config = null;
        if (intent != null) {
            config = (ContentConfig) intent.getSerializable("intent_extra_data");
            mChannel = intent.getString("intent_extra_channel");
        }
        // No config in the arguments, so it is fetched using the params' config key. The view is
        // built only once the success callback fires.
        if (config == null) {
            ContentNetworkController controller = new ContentNetworkController(mContentView.getContext());
            String appId = params.getConfigKey();
            controller.getContentConfig(appId).setSuccessCallback(new Response2.SuccessCallback<ContentConfig>() {
                @Override
                public void onSuccess(ContentConfig response) {
                    loadInfoView(params, response);
                }
            }).setErrorCallback(new Response2.ErrorCallback() {
                @Override
                public void onError(VolleyError error) {
                    // Error state 0 goes to the outer listener before the load handler receives
                    // the Volley message.
                    changeError(0);
                    ErrorHandler handler = params.getLoadListener();
                    if (handler != null) {
                        handler.onLoadedError(error.getMessage());
                    }
                }
            }).execute();
        } else {
            loadInfoView(params, config);
        }
    }

    /**
     * Only the first call builds the AdLayout. Later calls reuse it with its original request
     * config, but each call still creates a view and adds it to the container.
     */
    private void loadInfoView(InfoParams params, ContentConfig config) {
        mConfig = config;
        if (mAdLayout == null) {
            // An explicit channel wins. Otherwise the config's channel ID is turned into a string,
            // for example 1022 becomes "1022", and a null config leaves the channel null.
            if (TextUtils.isEmpty(mChannel)) {
                mChannel = config == null ? null : String.valueOf(config.getChannelId());
            }
            mAdLayout = new AdLayout(new AdRequestConfig(params, config, mChannel));
        }
        View adView = mAdLayout.createView(mContentView.getContext());
        if (mAdLayout == null) {
            changeLoading(4);
        } else {
            mAdLayout.setLoading(this);
        }
        // The ad view fills the whole container in both directions.
        mContentView.addView(adView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void changeLoading(int state) {
        if (mPluginViewState != null) {
            mPluginViewState.changeLoading(state);
        }
    }

    @Override
    public void changeError(int state) {
        if (mPluginViewState != null) {
            mPluginViewState.changeError(state);
        }
    }

    /**
     * Returns null until the AdLayout has been created.
     */
    @Override
    public CpuAdView getContentView() {
        return mAdLayout == null ? null : mAdLayout.getCpuAdView();
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
