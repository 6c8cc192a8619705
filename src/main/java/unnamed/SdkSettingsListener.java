/*
 * Switches crash reporting on or off from a boolean in the application's default
 * SharedPreferences. init must run first: it stores the Context and the preferences, registers
 * this object for changes, and then either starts reporting or only logs that it is off. Starting
 * configures the ReportManager singleton, then initializes and starts it. Later changes to the
 * enabled key restart reporting or disable it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.syvetor.basis.crashreport.ReportingInteractionMode;

public class SdkSettingsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String LOG_TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String SERVER_PATH_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String REPORT_URI_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String REPORT_URI_SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String REPORT_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SUBMIT_ACTION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CRASH_FILE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String LOG_FILE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ERROR_TYPE_KEY = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String ERROR_MESSAGE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ERROR_STACK_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Key of the enabled flag; a missing value counts as enabled.
     */
    private static final String PREF_ENABLED_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private Context appContext = null;
    public SharedPreferences preferences = null;

    public SdkSettingsListener() {
    }

    private void startReporting() {
        StringBuilder logMsg = new StringBuilder();
        logMsg.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        logMsg.append(appContext.getPackageName());
        logMsg.append(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        AppLogger.debug(LOG_TAG, logMsg.toString());

        // The URI, the notification mode and the extras are set before init and start, so the
        // manager starts with them; switching the preference back to enabled runs this whole
        // sequence again.
        ReportManager reportManager = ReportManager.getInstance();
        reportManager.setReportUri(getReportUri());
        reportManager.setInteractionMode(getInteractionMode());
        reportManager.setExtras(getExtras());
        reportManager.init(appContext.getApplicationContext());
        reportManager.start();
    }

    public String getServerPath() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public void init(Context appContext) {

        this.appContext = appContext;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext());
        // Registering before the first read lets any later change to the enabled key reach
        // onSharedPreferenceChanged. SharedPreferences holds listeners only weakly, so this object
        // must stay referenced elsewhere.
        this.preferences.registerOnSharedPreferenceChangeListener(this);

        boolean enabled = false;
        try {
            // A stored value that is not a boolean makes getBoolean throw; the exception is
            // swallowed and reporting stays off.
            enabled = preferences.getBoolean(PREF_ENABLED_KEY, true);
        } catch (Exception e) {
        }

        if (enabled) {
            startReporting();
        } else {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            logMsg.append(this.appContext.getPackageName());
            logMsg.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLogger.debug(LOG_TAG, logMsg.toString());
        }
    }

    public ReportingInteractionMode getInteractionMode() {
        return ReportingInteractionMode.NOTIFICATION;
    }

    public Uri getReportUri() {
        StringBuilder reportUri = new StringBuilder();
        // Built as a decoded prefix, then getServerPath, then a decoded suffix, so a subclass
        // overriding getServerPath changes only the middle part.
        reportUri.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        reportUri.append(getServerPath());
        reportUri.append(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        return Uri.parse(reportUri.toString());
    }

    public Bundle getExtras() {
        // A new empty Bundle on each call, so ReportManager gets no extras unless a subclass
        // overrides this.
        return new Bundle();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys are ignored. The value is read again from the preferences captured in init,
        // with the same missing-means-enabled default, and a failed read leads to disable.
        if (PREF_ENABLED_KEY.equals(key)) {
            Boolean enabled = Boolean.FALSE;
            try {
                enabled = preferences.getBoolean(PREF_ENABLED_KEY, true);
            } catch (Exception e) {
            }

            if (enabled) {

                startReporting();

            } else {

                ReportManager.getInstance().disable();

            }
        }
    }
}
