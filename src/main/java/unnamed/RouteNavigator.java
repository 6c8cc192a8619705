/*
 * Wraps ARouter navigation: URL strings are parsed into Uris and routed with a callback whose
 * onLost feeds handleLost, which passes the postcard to trackArrival to send a Sensors analytics
 * event. Exceptions thrown while routing are caught, printed, and turned into a DeniedNotifier
 * message handed to MainThread.post. That message carries the exception text in debug builds and a
 * fixed decoded text otherwise. getFragment and navigateWithParams build routes directly, without
 * the empty check or the catch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteNavigator {
    public static Fragment getFragment(String path) {
        // The navigation result is cast to Fragment, so a path that resolves to anything else
        // throws ClassCastException here.
        return (Fragment) ARouter.getInstance().build(path).navigation();
    }

    public static void navigateWithTransition(final String url, final Activity activity, int enterAnim,
                                              int exitAnim) {
        DebugConfig.isDebug();
        // Null or empty URLs return before ARouter is touched, so nothing is routed and no notice
        // is shown.
        if (TextUtils.isEmpty(url))
            return;
        try {
            // Enter and exit animation resource ids are attached before navigating from the given
            // activity. onArrival is left empty, so only a lost route triggers further work.
            ARouter.getInstance().build(Uri.parse(url)).withTransition(enterAnim, exitAnim).navigation(activity,
                    new NavCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            handleLost(postcard);
                        }

                        @Override
                        public void onArrival(Postcard postcard) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // The application context is taken before posting, so the queued notice refers to it
            // rather than to the activity passed in.
            final Context appContext = activity.getApplicationContext();
            // Debug builds show the raw exception message; other builds show a fixed decoded text
            // instead.
            if (DebugConfig.isDebug()) {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        DeniedNotifier.notifyDenied(appContext, e.getMessage());
                    }
                });
            } else {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        DeniedNotifier.notifyDenied(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                });
            }
        }
    }

    public static void navigateWithParams(String path, String referId) {
        // The route is a fixed decoded path, not the path argument. The path argument travels as a
        // string extra, alongside referId and a boolean extra set to true.
        ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), referId)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), path).navigation();
    }

    public static void navigate(final String url, final Context context) {
        DebugConfig.isDebug();
        if (TextUtils.isEmpty(url))
            return;
        try {
            // Same flow as navigateWithTransition but without animations, and the notice in the
            // catch uses the caller's context directly.
            ARouter.getInstance().build(Uri.parse(url)).navigation(context,
                    new NavCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            handleLost(postcard);
                        }

                        @Override
                        public void onArrival(Postcard postcard) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (DebugConfig.isDebug()) {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        DeniedNotifier.notifyDenied(context, e.getMessage());
                    }
                });
            } else {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        DeniedNotifier.notifyDenied(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                });
            }
        }
    }


    /**
     * Called only through handleLost, so it records routes that ARouter reported as lost, not
     * arrivals.
     */
    private static void trackArrival(Postcard postcard) {
        Uri uri = postcard.getUri();
        // Debug builds skip tracking entirely, and a postcard whose Uri is null is skipped as
        // well.
        if (DebugConfig.isDebug()) {
            return;
        }
        if (uri != null) {
            try {
                JSONObject properties = new JSONObject();
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uri.toString());
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Sends one event with the lost Uri string and a fixed decoded value. A
                // JSONException while building the properties only prints a stack trace, and
                // nothing is sent.
                SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public entry used by the onLost callback of both navigate methods; it only forwards to
     * trackArrival.
     */
    public static void handleLost(Postcard postcard) {
        trackArrival(postcard);
    }

}
