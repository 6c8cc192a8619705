package unnamed;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {

    private static String cachedDeviceId;
    private static int cachedStatusBarHeight = -1;

    private static String cachedLabel = "";

    public static String getSimOperator2(Context context) {
        String str = StringDecoder.decode(new byte[] { },
                new byte[] { });
        if (context != null)
            try {
                str = ((TelephonyManager) context.getSystemService(StringDecoder
                        .decode(new byte[] { }, new byte[] { })))
                        .getSimOperator();
            } catch (Throwable throwable) {}
        return str;
    }

    public static String getDeviceId(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || AppPrefs.getInstance().hasSetting())
            return "";
        if (DeviceInfo.cachedDeviceId != null)
            return DeviceInfo.cachedDeviceId;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder
                .decode(new byte[] { }, new byte[] { }));
        if (telephonyManager != null && ContextCompat.checkSelfPermission(context, StringDecoder
                .decode(new byte[] { }, new byte[] { })) == 0)
            cachedDeviceId = telephonyManager.getDeviceId();
        return cachedDeviceId;
    }

    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_1 = 1;

    public static void setViewStatusBarHeight(Context context, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams par = view.getLayoutParams();
            int statusBarH = getStatusBarHeight(context);
            if (par != null && statusBarH >= 0) {
                par.height = statusBarH;
                view.setLayoutParams(par);
            }
        }
    }

    public static boolean isNetworkConnected(Context context) {
        boolean flag = false;
        if (context != null) {
            try {
                ConnectivityManager connectivitymanager = (ConnectivityManager) context
                        .getApplicationContext().getSystemService(StringDecoder
                        .decode(new byte[] { }, new byte[] { }));
                if (connectivitymanager != null) {
                    NetworkInfo networkinfo = connectivitymanager
                            .getActiveNetworkInfo();
                    if (networkinfo != null && networkinfo.isConnected())
                        flag = true;
                }
            } catch (NoSuchFieldError noErr) {
                noErr.printStackTrace();
            }
        }
        return flag;
    }

    public static String getCountryCode(Context context) {
        Locale locale = Locale.getDefault();
        String str = null;
        try {
            TelephonyManager teleManager = (TelephonyManager) context
                    .getSystemService(StringDecoder.decode(new byte[] { },
                            new byte[] { }));
            if (teleManager != null) {
                str = teleManager.getSimCountryIso();
                if (str != null && !str.equals(""))
                    str = String.format(StringDecoder.decode(new byte[] { }, new byte[] { }), locale
                            .getLanguage().toLowerCase(), str.toLowerCase());
            }
        } catch (Throwable throwable) {}
        if (str == null || str.equals(""))
            str = String.format(StringDecoder.decode(new byte[] { },
                    new byte[] { }), locale.getLanguage().toLowerCase(),
                    locale.getCountry().toLowerCase());
        if (str == null)
            str = StringDecoder.decode(new byte[] { }, new byte[] { });
        return str;
    }

    public static String getTimeZoneName() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getDisplayName(false, TimeZone.SHORT);
    }


    // 获取状态栏的高度
    public static int getStatusBarHeight(Context context) {
        if (cachedStatusBarHeight != -1)
            return cachedStatusBarHeight;
        try {
            Class<?> clazz = Class.forName(StringDecoder
                    .decode(new byte[] { }, new byte[] { }));
            Object obj = clazz.newInstance();
            Field field = clazz.getField(StringDecoder.decode(new byte[] { }, new byte[] { }));
            int x = Integer.parseInt(field.get(obj).toString());
            cachedStatusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedStatusBarHeight;
    }

    public static String getComponentId(Context context) {
        return ComponentManager.Companion.getInstance().getComponentProvider().getComponentId();
    }

    /**
     * 获取当前手机的时区
     */
    public static String getTimeZoneId() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID();
    }

    /**
     * 描述：获取网络类型.
     *
     * @return 返回网络状态
     */
    public static String getNetworkTypeName(final Context context) {
        String netType = "";
        try {
            final ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[] { }, new byte[] { }));
            final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return netType;
            }
            final int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = StringDecoder.decode(new byte[] { }, new byte[] { });
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                final int nSubType = networkInfo.getSubtype();
                switch (nSubType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        netType = StringDecoder.decode(new byte[] { },
                                new byte[] { });
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        netType = StringDecoder.decode(new byte[] { },
                                new byte[] { });
                        break;

                    default:
                        netType = StringDecoder.decode(new byte[] { },
                                new byte[] { });
                        break;
                }
            } else {
                netType = StringDecoder.decode(new byte[] { },
                        new byte[] { });
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return netType;

    }

    public static String getSimCountry(Context context) {
        String str = null;
        try {
            TelephonyManager teleManager = (TelephonyManager) context
                    .getSystemService(StringDecoder.decode(new byte[] { },
                            new byte[] { }));
            if (teleManager != null) {
                str = teleManager.getSimCountryIso().toLowerCase();
            }
        } catch (Throwable throwable) {}
        if (str == null || str.equals("")) {
            str = Locale.getDefault().getCountry().toLowerCase();
        }
        return str;
    }

    /**
     * Looks up a dimension resource by name and returns its pixel size, or 0 if it does not exist.
     */
    public static int getDimensionByIdentifier(Context context) {
        int dimensionPx = 0;
        if (context.getResources().getIdentifier(StringDecoder.decode(new byte[] { }, new byte[] { }),
                StringDecoder.decode(new byte[] { }, new byte[] { }),
                StringDecoder.decode(new byte[] { }, new byte[] { })) != 0) {
            int resourceId = context.getResources().getIdentifier(StringDecoder.decode(new byte[] { }, new byte[] { }),
                    StringDecoder.decode(new byte[] { }, new byte[] { }),
                    StringDecoder.decode(new byte[] { }, new byte[] { }));
            dimensionPx = context.getResources().getDimensionPixelSize(resourceId);
        }
        return dimensionPx;
    }

    /**
     * 权限没开，主动索取
     */
    public static void requestPermissionIfNeeded(Activity activity) {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if ((ContextCompat.checkSelfPermission(
                        activity.getApplicationContext(),
                        StringDecoder.decode(new byte[] { }, new byte[] { })) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(
                            activity,
                            new String[] { },
                            0);
                }
            }
        }
    }

    /**
     * 获取屏幕像素
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[] { },
                new byte[] { }))).getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return screenWidth + StringDecoder.decode(new byte[] { }, new byte[] { }) + screenHeight;
    }

    private static String getSystemPropertyOrDefault(String key, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName(StringDecoder.decode(new byte[] { },
                    new byte[] { }));
            Method getMethod = systemProperties.getMethod(StringDecoder.decode(new byte[] { },
                    new byte[] { }), String.class, String.class);
            return (String) getMethod.invoke(systemProperties, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static CharSequence getClipboardText(Context context) {
        CharSequence paste = null;
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(
                    StringDecoder.decode(new byte[] { },
                            new byte[] { }));
            paste = cmb.getText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paste;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[] { }, new byte[]{}));
        return windowManager.getDefaultDisplay().getWidth();
    }

    public static void setClipboardText(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(
                StringDecoder.decode(new byte[] { }, new byte[]{}));
        clipboardManager.setText(text);
    }

    public static boolean isWifiConnected(Context context) {
        boolean z = false;
        if (context != null) {
            try {
                final ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(StringDecoder.decode(new byte[] { },
                                new byte[] { }));
                if (connectivityManager != null) {
                    final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (!(activeNetInfo == null || !activeNetInfo.isConnected() || activeNetInfo.getType() != 1)) {
                        z = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    // 检测环境
    public static int getNetworkType() {
        if (DeviceEnvironmentChecker.hasManufacturerMatch())
            return LEVEL_2;
        if (DeviceEnvironmentChecker.hasSuspiciousBrandAlt())
            return LEVEL_3;
        return LEVEL_1;
    }

    public static boolean isSuspiciousEnvironment() {
        if (DeviceEnvironmentChecker.hasBrandMatch())
            return true;
        if (DeviceEnvironmentChecker.hasSuspiciousBrand())
            return true;
        if (DeviceEnvironmentChecker.isSuspiciousDevice())
            return true;
        if (DeviceEnvironmentChecker.hasSuspiciousBrandAlt())
            return true;
        if (DeviceEnvironmentChecker.isModelMatch())
            return true;
        if (DeviceEnvironmentChecker.hasModelSubstring())
            return true;
        if (DeviceEnvironmentChecker.hasManufacturerMatch())
            return true;

        return false;
    }

    /** 通知的小图标是否使用彩色版本 (与下载通知相同的判断). */
    public static boolean useColoredSmallIcon() {
        return isSuspiciousEnvironment();
    }

    /** SIM 运营商名称, 取不到时为空串. */
    public static String getOperatorName() {
        try {
            TelephonyManager manager = (TelephonyManager) AppUtils2.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager == null ? null : manager.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
