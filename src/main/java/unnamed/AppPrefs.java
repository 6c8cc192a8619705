/*
 * Stores and reads app flags and values in four places: the MMKV instance that StorageProvider
 * returns for one shared id, a PreferenceStore session opened on the application for each call,
 * the string-valued MediaStorePrefs store, and an in-process map held by a lazily created
 * singleton. Each PreferenceStore write opens its own session, puts one value and calls commit2,
 * except setSettingStringFlush, which calls apply. The agreement state is resolved in layers: an
 * override from the app component wins, then the stored boolean is read only when isSettingEnabled
 * holds, otherwise false. setAgreedState writes that boolean and, under the same flag, posts a
 * sticky SplashEvent. The privacy accessors at the end chain isDeviceIdAllowed to isPrivacyAgreed
 * to isDefaultOffSetting.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.tencent.mmkv.MMKV;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * SharedPreferences 封装类
 */
public class AppPrefs {
    /**
     * Volatile so that a thread taking the lock-free path in getInstance sees a fully constructed
     * object.
     */
    private static volatile AppPrefs instance;

    /**
     * Id handed to StorageProvider by every MMKV access here, whether from the static counter
     * helpers or from the instance methods.
     */
    private static final String mmkvId = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String intKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String longKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private final String boolKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Key that setMemoryBoolean writes and isMemoryFlagOn reads in memoryCache.
     */
    private final String flagKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Plain, unsynchronized map that lives only as long as the singleton; values are stored as
     * Object, so each reader casts them back.
     */
    private HashMap<String, Object> memoryCache = new HashMap<>();

    // Checks the parity of the character code of the device id's last character
    public static boolean isLastDigitEven(Context context) {
        // An empty or null id falls through to false; otherwise, for example, a last char of '4'
        // (code 52) gives true and '7' (code 55) gives false.
        String deviceId = DeviceInfoCollector.getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            char ch = deviceId.charAt(deviceId.length() - 1);
            int digit = Integer.valueOf(ch);
            if (digit % 2 == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * Gives 0 both when StorageProvider has no MMKV for the id and when the key was never written.
     */
    public static long getStoredLong() {
        MMKV mmkv = StorageProvider.getInstance().get(mmkvId);
        if (mmkv != null) {
            return mmkv.decodeLong(longKey, 0);
        }
        return 0;
    }

    /**
     * Reads through getStoredLong and writes back one more, e.g. 4 becomes 5; does nothing when no
     * MMKV instance is available.
     */
    public static void incrementStoredLong(){
        MMKV mmkv = StorageProvider.getInstance().get(mmkvId);
        if (mmkv != null) {
            long value = getStoredLong();
            mmkv.encode(longKey, value + 1);
        }
    }

    public long getStoredLongSetting() {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String keyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        return sharedPreferencesImpl.getLong(keyValue, 0L);
    }

    /**
     * True only when the key checked by hasSetting exists and isAgreed resolves to false; both
     * calls go through getInstance rather than this.
     */
    public boolean isFeatureEnabled() {
        return getInstance().hasSetting() && !getInstance().isAgreed();
    }

    public String getStoredString() {
        MMKV mmkv = StorageProvider.getInstance().get(mmkvId);
        String keyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        return mmkv.decodeString(keyValue);
    }

    public boolean getStoredBoolean() {
        MMKV mmkv = StorageProvider.getInstance().get(mmkvId);
        String keyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        return mmkv.getBoolean(keyValue, false);
    }

    /**
     * Boxes the int under intKey; getMemoryInt reads it back.
     */
    public void setMemoryInt(int value) {
        memoryCache.put(intKey, value);
    }

    /**
     * Example trace: override null, isSettingEnabled true and the key never written, so getBoolean
     * falls back to its default and the method returns true; with isSettingEnabled false it
     * returns false whatever is stored.
     */
    public boolean isAgreed() {
        // A non-null override from the app component decides the result outright, before any
        // stored value is consulted.
        Boolean b = ComponentManager.Companion.getInstance().getAppComponent().getAgreementOverride();
        if (b != null) {
            return b;
        }
        if (isSettingEnabled()) {
            PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
            String keyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
            boolean b1 = sharedPreferencesImpl.getBoolean(keyValue, true);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String value = StringDecoder.decode(new byte[]{}, new byte[]{}) + b1;
            return b1;
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return false;
    }

    /**
     * Defaults to true when the key is absent.
     */
    public boolean isEnabledByDefault() {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        return sharedPreferencesImpl.getBoolean(key, true);
    }

    /**
     * Writes only in two cases: when the stored string is missing or empty, and when it equals a
     * specific expected value; any other stored value is left untouched.
     */
    public void resetStateIfNeeded() {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        String value = sharedPreferencesImpl.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            sharedPreferencesImpl.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            sharedPreferencesImpl.commit2();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            String expectedValue = StringDecoder.decode(new byte[]{}, new byte[]{});
            if (expectedValue.equals(value)) {
                sharedPreferencesImpl.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                sharedPreferencesImpl.commit2();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
    }

    public void saveString(String value) {
        MMKV mmkv = StorageProvider.getInstance().get(mmkvId);
        String keyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        mmkv.encode(keyValue, value);
    }

    /**
     * Writes and commits the boolean before posting, so the event goes out after the write;
     * postSticky keeps the last SplashEvent for subscribers that register later.
     */
    public void setAgreedState(boolean state) {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        sharedPreferencesImpl.putBoolean(key, state);
        sharedPreferencesImpl.commit2();
        // The event is posted only while isSettingEnabled holds, the same flag that lets isAgreed
        // read stored values.
        if (isSettingEnabled()) {
            EventBus.getDefault().postSticky(new SplashEvent(state));
        }
    }

    public void saveRawString(String value) {
        MMKV mmkv = StorageProvider.getInstance().get(mmkvId);
        String keyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        mmkv.encode(keyValue, value);
    }

    public void saveSettingString(String value) {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        sharedPreferencesImpl.putString(key, value);
        sharedPreferencesImpl.commit2();
    }

    /**
     * Same open, put, commit2 sequence as the other PreferenceStore setters, here for a long.
     */
    public void saveSettingLong(long value) {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        sharedPreferencesImpl.putLong(key, value);
        sharedPreferencesImpl.commit2();
    }

    /**
     * Returns -1 when nothing was set, when the entry is null, or when the value is not an Integer
     * (the cast failure is caught); e.g. after setMemoryInt(3) it returns 3.
     */
    public int getMemoryInt() {
        if (memoryCache.containsKey(intKey)) {
            Object o = memoryCache.get(intKey);
            if (o == null) {
                return -1;
            }
            try {
                return (int) o;
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    public void saveStoredBoolean(boolean value) {
        MMKV mmkv = StorageProvider.getInstance().get(mmkvId);
        String keyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        mmkv.encode(keyValue, value);
    }

    /**
     * MediaStorePrefs holds strings, so the int is stored as its decimal text, e.g. 12 becomes
     * "12".
     */
    public void saveIntValue(int value) {
        MediaStorePrefs sp = MediaStorePrefs.getInstance();
        String keyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        sp.put(keyValue, String.valueOf(value));
    }

    public void setSettingString(String value) {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        sharedPreferencesImpl.putString(key, value);
        sharedPreferencesImpl.commit2();
    }

    public void saveBooleanSetting(boolean value) {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        sharedPreferencesImpl.putBoolean(key, value);
        sharedPreferencesImpl.commit2();
    }

    public void enableSetting() {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        sharedPreferencesImpl.putBoolean(key, true);
        sharedPreferencesImpl.commit2();
    }

    /**
     * True when no day is stored, when the formatted current day is empty, or when
     * daysBetween(nowDay, destDay) exceeds 55; e.g. 56 gives true and 55 gives false.
     */
    public boolean shouldRefreshByDate() {
        PreferenceStore editor = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        String destDay = editor.getString(key, "");
        String nowDay = DateUtils3.formatDay(new Date());
        return TextUtils.isEmpty(destDay) ||
                TextUtils.isEmpty(nowDay) ||
                DateUtils3.daysBetween(nowDay, destDay) > 55;
    }

    /**
     * False when the key is absent; a stored value is unboxed by the cast.
     */
    public boolean getMemoryBoolean() {
        if (memoryCache.containsKey(boolKey)) {
            return (boolean) memoryCache.get(boolKey);
        }
        return false;
    }

    /**
     * Defaults to false; this flag gates both the stored lookup in isAgreed and the event in
     * setAgreedState.
     */
    public boolean isSettingEnabled() {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        return sharedPreferencesImpl.getBoolean(key, false);
    }

    /**
     * Defaults to true when the key is absent, unlike isSettingEnabled.
     */
    public boolean isSettingOnByDefault() {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        return sharedPreferencesImpl.getBoolean(key, true);
    }

    public void saveIntSetting(int value) {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        sharedPreferencesImpl.putInt(key, value);
        sharedPreferencesImpl.commit2();
    }

    public void setBooleanSetting(boolean value) {
        PreferenceStore editor = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        editor.putBoolean(key, value);
        editor.commit2();
    }

    public String getSettingValue() {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        return sharedPreferencesImpl.getString(key, "");
    }

    /**
     * Checks only for the key's presence, so a stored false or empty value still counts as
     * present.
     */
    public boolean hasSetting() {
        return PreferenceStore.openSession(AppUtils2.getApplication())
                .contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Passes null as the default so callers can tell a missing key from an empty value, which
     * getSettingStringOrEmpty cannot.
     */
    @Nullable
    public String getSettingStringOrNull() {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        String nullValue = null;
        return sharedPreferencesImpl.getString(key, nullValue);
    }

    public String getSettingStringOrEmpty() {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        return sharedPreferencesImpl.getString(key, "");
    }

    /**
     * Gives 0 when the key is absent.
     */
    public int getSettingInt() {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        return sharedPreferencesImpl.getInt(key, 0);
    }

    public void setBooleanSettingCommit(boolean value) {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        sharedPreferencesImpl.putBoolean(key, value);
        sharedPreferencesImpl.commit2();
    }

    public void setBooleanSettingFlag(boolean value) {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        sharedPreferencesImpl.putBoolean(key, value);
        sharedPreferencesImpl.commit2();
    }

    /**
     * Defaults to true when nothing was set, the opposite of getMemoryBoolean's default.
     */
    public boolean isMemoryFlagOn() {
        if (memoryCache.containsKey(flagKey)) {
            return (boolean) memoryCache.get(flagKey);
        }
        return true;
    }

    /**
     * Returns false only when the stored string equals the expected value; a missing key reads as
     * "" and so returns true unless the expected value is also empty.
     */
    public boolean isKeyMatched() {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        String value = sharedPreferencesImpl.getString(key, "");

        String expectedValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (expectedValue.equals(value)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return true;
        }
    }

    /**
     * Reads the string under the shared MMKV id; the result is whatever MMKV's decodeString gives
     * for an unset key.
     */
    public String getStoredRawString() {
        MMKV mmkv = StorageProvider.getInstance().get(mmkvId);
        String keyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        return mmkv.decodeString(keyValue);
    }

    /**
     * Defaults to false; isPrivacyAgreed and isDeviceIdAllowed both return this value.
     */
    public boolean isDefaultOffSetting() {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        return sharedPreferencesImpl.getBoolean(key, false);
    }

    public void saveStoredString(String value) {
        MMKV mmkv = StorageProvider.getInstance().get(mmkvId);
        String keyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        mmkv.encode(keyValue, value);
    }

    public String getStoredStringValue() {
        MMKV mmkv = StorageProvider.getInstance().get(mmkvId);
        String keyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        return mmkv.decodeString(keyValue);
    }

    /**
     * Writes flagKey, so isMemoryFlagOn stops using its true default once this is called.
     */
    public void setMemoryBoolean(boolean value) {
        memoryCache.put(flagKey, value);
    }

    public boolean isFlagOff() {
        PreferenceStore sharedPreferences = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Uses apply where every other PreferenceStore setter here calls commit2.
     */
    public void setSettingStringFlush(String value) {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        sharedPreferencesImpl.putString(key, value);
        sharedPreferencesImpl.apply();
    }

    /**
     * Parses the stored text, or the decoded default when absent; Integer.parseInt throws
     * NumberFormatException on non-numeric text, which is not caught here, and a parsed 0 is
     * replaced by AppConfig4.DEFAULT_VALUE.
     */
    public int getConfiguredValue() {
        MediaStorePrefs sp = MediaStorePrefs.getInstance();
        String keyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        String defaultValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        String str = sp.get(keyValue, defaultValue);
        int i = Integer.parseInt(str);
        if (i == 0) {
            i = AppConfig4.DEFAULT_VALUE;
        }
        return i;
    }

    public boolean isOptionalSettingOn() {
        PreferenceStore sharedPreferencesImpl = PreferenceStore.openSession(AppUtils2.getApplication());
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        return sharedPreferencesImpl.getBoolean(key, false);
    }

    /**
     * Always returns false.
     */
    public boolean isUnsupported() {
        return false;
    }

    /**
     * Keys for getConfigId in MediaStorePrefs and for getSourceId and getPlanId in MMKV.
     */
    private static final String CONFIG_ID_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String SOURCE_ID_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PLAN_ID_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 用户是否已同意隐私协议: 同意后由 {@link #enableSetting()} 记下的标记 (见 {@link #isDefaultOffSetting()}).
     */
    public boolean isPrivacyAgreed() {
        return isDefaultOffSetting();
    }

    /** 是否允许读取设备标识: 仅在用户同意隐私协议之后. */
    public boolean isDeviceIdAllowed() {
        return isPrivacyAgreed();
    }

    /** 调试时设置的配置 id, 未设置时为默认值. */
    public int getConfigId() {
        // An empty string or text that fails to parse yields AppConfig4.DEFAULT_CONFIG_ID; e.g.
        // "7" gives 7 and "abc" gives the default.
        String value = MediaStorePrefs.getInstance().get(CONFIG_ID_KEY, "");
        try {
            return TextUtils.isEmpty(value) ? AppConfig4.DEFAULT_CONFIG_ID : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return AppConfig4.DEFAULT_CONFIG_ID;
        }
    }

    /** 应用渠道号. */
    public String getChannel() {
        // Delegates to ChannelReader with the application instance.
        return ChannelReader.getChannel(AppUtils2.getApplication());
    }

    /** 投放来源 id (本地保存的值, 没有时为空串). */
    public String getSourceId() {
        MMKV mmkv = StorageProvider.getInstance().get(mmkvId);
        // Returns "" when StorageProvider has no MMKV instance as well as when the key is absent.
        return mmkv == null ? "" : mmkv.decodeString(SOURCE_ID_KEY, "");
    }

    /** 投放计划 id (本地保存的值, 没有时为空串). */
    public String getPlanId() {
        MMKV mmkv = StorageProvider.getInstance().get(mmkvId);
        // Same fallback to "" as getSourceId, under its own key.
        return mmkv == null ? "" : mmkv.decodeString(PLAN_ID_KEY, "");
    }

    /** 当前登录账号的 id. */
    public String getAccountId() {
        // Delegates to the account service obtained from ComponentManager.
        return ComponentManager.Companion.getInstance().getAccountService().getAccountId();
    }

    /** 累计使用时长 (毫秒). */
    public long getWatchedTime() {
        // Delegates to the UsageTimer singleton.
        return UsageTimer.getInstance().getElapsedTime();
    }
}
