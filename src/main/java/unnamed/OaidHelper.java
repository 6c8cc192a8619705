/*
 * Obtains the device OAID, caches it in a preferences store and hands it to callers. getOaid
 * answers at once from the cache, or returns early after a timeout persisted from an earlier run;
 * in both of those cases it starts a background refresh once per instance. Otherwise it starts a
 * reported fetch and queues callbacks that arrive while that fetch is pending. fetchOaid uses
 * DeviceIdFetcher when the config carries a certificate and MiitHelper otherwise. reportResult
 * sends its statistics event only once.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OaidHelper {
	private PrefsStore2 prefs;
	private String cachedOaid;
	private static volatile OaidHelper instance;
	/**
	 * Guards startOaidLoad so the background refresh starts at most once per instance.
	 */
	private boolean loadStarted = false;
	private boolean hasUploadedStatistics;
	private boolean hasTimedOut;

	/**
	 * -1 means no reported request is pending; otherwise it holds the elapsedRealtime at which
	 * getOaid started one, and reportResult uses it to compute take.
	 */
	public static long requestStartTime = -1;
	/**
	 * Callbacks queued by getOaid while a reported request is pending; saveAndNotify runs them and
	 * then clears the list.
	 */
	private final List<Runnable> waitingRunnables = new ArrayList<>();

	public OaidHelper(Context context) {
		prefs = new PrefsStore2(context, "scenesdkother");
		cachedOaid = prefs.getString("key_oaid_local");
		// Both flags come from prefs, so the one-time statistics event and the timeout short-cut
		// carry over across restarts.
		hasUploadedStatistics = prefs.getBoolean("key_oaid_has_upload_statistics", false);
		hasTimedOut = prefs.getBoolean("key_oaid_has_timeout", false);
	}

	private void startOaidLoad(Context context) {
		if (loadStarted) {
			return;
		}
		loadStarted = true;
		fetchOaid(context, true, null);
	}

	private void reportResult(Context context, int code, String oaid_if_success) {
		// If getOaid set requestStartTime at 10000 ms and the result arrives at 10350 ms, take is
		// 350.
		long take = SystemClock.elapsedRealtime() - requestStartTime;
		DeviceIdStore.log("",
				"OaidHelper ---- take=" + take + "  code=" + code + "  oaid=" + oaid_if_success);
		// Reset before the early return below, so a later getOaid can start a new request even
		// after statistics were sent.
		requestStartTime = -1;
		// the statistics event is sent only once; the flag is persisted
		if (hasUploadedStatistics) {
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.put("time_consuming", take);
			data.put("state", code == 200);
			if (code != 200) {
				String failReason = "";
				// Only the listed codes map to a reason; any other failing code is sent with an
				// empty fail_reason.
				switch (code) {
				case 1008611:
					failReason = "\u4e0d\u652f\u6301\u7684\u8bbe\u5907\u5382\u5546";
					break;
				case 1008612:
					failReason = "\u4e0d\u652f\u6301\u7684\u8bbe\u5907";
					break;
				case 1008613:
					failReason = "\u52a0\u8f7d\u914d\u7f6e\u6587\u4ef6\u51fa\u9519";
					break;
				case 1008615:
					failReason = "\u53cd\u5c04\u8c03\u7528\u51fa\u9519";
					break;
				case 500:
					failReason = "";
					break;
				}
				data.put("fail_reason", failReason);
			} else {
				data.put("get_oaid", oaid_if_success);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StatisticsManager.getInstance().trackEvent("get_oaid", data);
		prefs.putBoolean("key_oaid_has_upload_statistics", true);
		hasUploadedStatistics = true;
		// A code of 500 while the network is available is persisted as a timeout, so later getOaid
		// calls without a cached value skip the reported fetch.
		if (code == 500 && NetworkChecker.isNetworkAvailable(context)) {
			hasTimedOut = true;
			prefs.putBoolean("key_oaid_has_timeout", true);
		}
	}

	public static OaidHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (OaidHelper.class) {
				if (instance == null) {
					instance = new OaidHelper(context);
				}
			}
		}
		return instance;
	}

	// onlyLocal: refresh the stored OAID in the background without reporting the result
	private void fetchOaid(Context context, final boolean onlyLocal, final Runnable runnable) {
		AdConfig oaidConfig = OaidManager.getConfig();
		// The certificate path needs a config with a non-empty cert; otherwise the manufacturer
		// check and then MiitHelper run.
		if (!shouldSkipSdk() && oaidConfig != null && !TextUtils.isEmpty(oaidConfig.getOaidCert())) {
			new DeviceIdFetcher(new DeviceIdFetcher.Callback() {
				@Override
				public void onError(int code) {
					if (!onlyLocal) {
						reportResult(context, code, "");
						ReportManager.getInstance().setOaidStatus(4);
					}
				}

				@Override
				public void onSuccess(@NonNull String oaid) {
					// A background success only updates OaidManager, the field and prefs; it
					// neither reports nor runs callbacks.
					if (onlyLocal) {
						OaidManager.setOaid(oaid);
						cachedOaid = oaid;
						prefs.putString("key_oaid_local", oaid);
					} else {
						reportResult(context, 200, oaid);
						saveAndNotify(oaid, runnable);
					}
				}
			}).fetchDeviceId(context, oaidConfig.getOaidCert());
		} else {
			String phoneInfo = Build.MANUFACTURER;
            if (phoneInfo == null) {
                phoneInfo = "UNKNOWN";
            } else {
                phoneInfo = phoneInfo.trim();
            }

            // These two manufacturers get code 1008611 without any helper being queried; in
            // background mode nothing is reported.
            if ("HONOR".equalsIgnoreCase(phoneInfo)
                    || "Realme".equalsIgnoreCase(phoneInfo)) {
                if (!onlyLocal) {
                    reportResult(context, 1008611, "");
                    ReportManager.getInstance().setOaidStatus(4);
                }
                return;
            }
			new MiitHelper(new MiitHelper.OaidCallback() {
				@Override
				public void onError(int i) {
					if (!onlyLocal) {
						reportResult(context, i, "");
						ReportManager.getInstance().setOaidStatus(4);
					}
				}

				@Override
				public void onSuccess(@NonNull String s) {
					if (onlyLocal) {
						OaidManager.setOaid(s);
						cachedOaid = s;
						prefs.putString("key_oaid_local", s);
					} else {
						reportResult(context, 200, s);
						saveAndNotify(s, runnable);
					}
				}
			}).getDeviceIds(context);
		}
	}

	/**
	 * Runs the caller's runnable first, then each queued one, and clears the queue so none runs
	 * twice. On the fetch path, reportResult has already reset requestStartTime before this call.
	 */
	private void saveAndNotify(String oaid, final Runnable runnable) {
		OaidManager.setOaid(oaid);

		if (runnable != null) {
			runnable.run();
		}
		for (Runnable waiting : waitingRunnables) {
			waiting.run();
		}
		waitingRunnables.clear();

		prefs.putString("key_oaid_local", oaid);
		ReportManager.getInstance().setOaidStatus(3);
	}

	private boolean shouldSkipSdk() {
		return false;
	}

	public void getOaid(final Context context, final Runnable runnable) {
		// A cached value answers immediately; the background refresh then updates the cache for
		// later calls without reporting.
		if (!TextUtils.isEmpty(cachedOaid)) {
			DeviceIdStore.log("", "" + cachedOaid);
			saveAndNotify(cachedOaid, runnable);
			startOaidLoad(context);
			return;
		}
		if (hasTimedOut) {
			DeviceIdStore.log("", "OaidHelper \u4e0a\u6b21\u8d85\u65f6\u76f4\u63a5\u8fd4\u56de");
			ReportManager.getInstance().setOaidStatus(4);
			startOaidLoad(context);
			return;
		}
		// A reported request is already pending, so the callback waits for saveAndNotify; a null
		// runnable is dropped.
		if (requestStartTime != -1) {
			if (runnable != null) {
				waitingRunnables.add(runnable);
			}
			return;
		}
		requestStartTime = SystemClock.elapsedRealtime();
		fetchOaid(context, false, runnable);
	}

	/** 把 OAID 服务的 binder 转成接口, 并从接口读出标识. */
	public interface IdentifierConverter {
		Object wrapService(IBinder binder);

		Object convert(Object service) throws Exception;
	}

}
