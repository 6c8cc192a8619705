/*
 * Asks the shuzilm SDK for a device id and reports the outcome through a Callback, racing the
 * request against a three-second timeout on the main thread. fetchDeviceId arms the timeout,
 * initialises and configures the SDK, then after 200 ms runs MiitRunnable on a background executor
 * to request the id. When the SDK answers first, the pending timeout is cancelled. When the
 * timeout fires first, the callback is cleared so a later answer reaches no caller.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

public class DeviceIdFetcher {

    /**
     * Error code passed to onError when no id arrives within TIMEOUT_MS.
     */
    public static final int TIMEOUT_CODE = 500;
    public static final int ERROR_CODE = -1;
    private static final long TIMEOUT_MS = 3000;

    public static final int DELAY_MS = 200;

    private Callback callback;
    private Handler handler;
    private Runnable timeoutRunnable;

    public interface Callback {
        void onSuccess(@NonNull String id2);

        void onError(int errorCode);
    }

    public DeviceIdFetcher(Callback callback) {
        this.callback = callback;
    }

    public void fetchDeviceId(Context context, String appKey) {
        // The handler and runnable are kept in fields so the SDK listener can cancel this exact
        // timeout; calling fetchDeviceId again replaces them, and the earlier timeout can then no
        // longer be removed.
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = this::onTimeout;
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS);

        Main.init(context, appKey);
        Main.setConfig("pkglist", "1");
        Main.setConfig("", "1");
        BackgroundExecutor.runDelayed(new MiitRunnable(context), DELAY_MS);
    }

    private final class MiitRunnable implements Runnable {
        private final Context context;

        public MiitRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            Main.getOpenAnmsID(context, new Listener() {
                @Override
                public void handler(String deviceID) {
                    // A null handler means an earlier answer already cancelled the timeout;
                    // clearing the fields stops a second answer from trying again.
                    if (handler != null) {
                        handler.removeCallbacks(timeoutRunnable);
                        timeoutRunnable = null;
                        handler = null;
                    }

                    // An empty id, a null id or the literal text "null" all count as failure and
                    // produce ERROR_CODE.
                    if (TextUtils.isEmpty(deviceID) || "".equals(deviceID) || "null".equals(deviceID)
                            || "".equals(deviceID)) {
                        DeviceIdStore.log(null, "" + deviceID);
                        if (callback != null) {
                            callback.onError(ERROR_CODE);
                        }
                    } else {
                        DeviceIdStore.log(null, "" + deviceID);
                        if (callback != null) {
                            callback.onSuccess(deviceID);
                        }
                    }

                }
            });
        }
    }

    private void onTimeout() {
        // There is nothing to report when no callback was given to the constructor.
        if (callback == null) {
            return;
        }

        callback.onError(TIMEOUT_CODE);
        DeviceIdStore.log(null, "");
        // Dropping the callback after a timeout means a late SDK answer is only logged and reaches
        // no caller.
        callback = null;
    }
}
