// Stand-in for the Kuaishou content SDK (com.kwad.sdk.api), not served here: only the members this app calls.
// The Kuaishou content service cannot be reached here: its pages are empty Fragments and every drama
// query answers onError.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.tube.KSTubeParam;
import com.kwad.sdk.api.tube.request.KSTubeLoadListener;

import java.util.List;

public final class KsAdSDK {

    private static final int ERROR_UNAVAILABLE = -1;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final KsLoadManager loadManager = new KsLoadManager() {
        @Override
        public KsTubePage loadTubePage(KsScene scene, KSTubeParam param) {
            return new TubePage();
        }
    };

    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    /** Resumes the video player of the page on screen (none here). */
    public static void resumeCurrentPlayer() {
    }

    /** Pauses the video player of the page on screen (none here). */
    public static void pauseCurrentPlayer() {
    }

    private static final class TubePage implements KsTubePage {

        private final Fragment fragment = new Fragment();

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public boolean onBackPressed() {
            return false;
        }

        @Override
        public void setPageInteractListener(InteractListener listener) {
        }

        @Override
        public KsContentPage loadTubeContentPage(Object tubeChannelData) {
            return new ContentPage();
        }

        @Override
        public void requestTube(int page, int pageSize, KSTubeLoadListener listener) {
            unavailable(listener);
        }

        @Override
        public void requestTube(List<Long> tubeIds, KSTubeLoadListener listener) {
            unavailable(listener);
        }

        private void unavailable(final KSTubeLoadListener listener) {
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(ERROR_UNAVAILABLE, "Kuaishou content service is not available");
                    }
                });
            }
        }
    }

    private static final class ContentPage implements KsContentPage {

        private final Fragment fragment = new Fragment();

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public boolean onBackPressed() {
            return false;
        }

        @Override
        public void setPageListener(PageListener listener) {
        }

        @Override
        public void setVideoListener(VideoListener listener) {
        }
    }
}
