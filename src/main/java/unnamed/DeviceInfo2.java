/*
 * Static helpers that read device, network and app facts, most of them through a Context passed by
 * the caller. Service names, setting names, format patterns and returned labels all come from
 * StringDecoder at call time. Two pieces of process-wide static state exist: the channel, fixed by
 * the first non-empty setChannel, and the large-screen result, cached on the first query.
 * getMacAddress relies on getLocalInetAddress to choose the interface. Many lookups swallow
 * failures and return a fallback such as an empty string, null or zero, but which failures are
 * caught differs per method.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 设备信息
 */
public class DeviceInfo2
{
    /**
     * Evaluated once at class initialization; API level 19 and above give true.
     */
    public static final boolean isKitKatOrLater = (Build.VERSION.SDK_INT >= 19);
    /**
     * Stays null until setChannel receives a non-empty value; after that, further setChannel calls
     * leave it unchanged.
     */
    private static String channel = null;
    /**
     * The first isLargeScreenCached call stores the result and sets this flag, so later calls
     * return the stored value even if a different Context or configuration is passed.
     */
    private static boolean largeScreenChecked = false;
    private static boolean largeScreen = false;

    private static boolean isLargeScreen(Context context)
    {
        // Masks screenLayout to its size bits and compares them to LARGE; the size constants rise
        // from SMALL to XLARGE, so large and extra-large screens give true and normal or small
        // give false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取手机号
     */
    public static String getPhoneNumber(Context paramContext)
    {
        // A null Context yields the empty string; otherwise the result is whatever getLine1Number
        // returns, which may be null or empty.
        String str = "";
        if(paramContext != null)
        {
            str = ((TelephonyManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getLine1Number();
        }

        return str;
    }

    public static String getCountryCode(Context context)
    {
        Locale locale = Locale.getDefault();
        String s = null;
        // The first choice joins the lowercased default-locale language with the lowercased SIM
        // country through a decoded format pattern; any Throwable is swallowed and leaves s
        // unchanged.
        try
        {
            TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if(telephonymanager != null)
            {
                s = telephonymanager.getSimCountryIso();
                if(s != null && !s.equals(""))
                {
                    s = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[] {
                            locale.getLanguage().toLowerCase(), s.toLowerCase()
                    });
                }
            }
        }
        catch(Throwable throwable) { }
        // Fallback when no SIM country was found: the same kind of pattern is filled from the
        // default locale, so language "en" and country "GB" supply "en" and "gb".
        if(s == null || s.equals(""))
        {
            s = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[] {
                    locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase()
            });
        }
        if(s == null)
        {
            s = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return s;
    }

    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getSimOperator3(Context context)
    {
        // The decoded default is kept when the Context is null or the lookup throws.
        String s = StringDecoder.decode(new byte[]{}, new byte[]{});
        if(context != null)
            try
            {
                s = ((TelephonyManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getSimOperator();
            }
            catch(Throwable throwable) { }
        return s;
    }

    public static boolean isLargeScreenCached(Context context)
    {
        if(largeScreenChecked)
        {
            return largeScreen;
        } else
        {
            largeScreenChecked = true;
            largeScreen = isLargeScreen(context);
            return largeScreen;
        }
    }

    public static String getAppVersionName(Context context)
    {
        String s = "";
        try
        {
            // Any failure, including an unknown package name, prints the stack trace and returns
            // the empty string.
            s = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    public static String getScreenSize(Context paramContext)
    {
        // Metrics come from the WindowManager's default display rather than the resources; the
        // result is width, a decoded separator, then height, as one string.
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((WindowManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getDefaultDisplay().getMetrics(localDisplayMetrics);
        return localDisplayMetrics.widthPixels + StringDecoder.decode(new byte[]{}, new byte[]{}) + localDisplayMetrics.heightPixels;
    }

    public static boolean isNetworkAvailable(Context paramContext)
    {
        // True only when an active network exists and reports connected; only NoSuchFieldError is
        // caught, so other runtime exceptions from the lookup reach the caller.
        boolean bool = false;
        if(paramContext != null)
        {
            try
            {
                ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if(localConnectivityManager != null)
                {
                    NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
                    if(localNetworkInfo != null)
                    {
                        if(localNetworkInfo.isConnected())
                        {
                            bool = true;
                        }
                    }
                }
            }
            catch (NoSuchFieldError e) {
                e.printStackTrace();
            }
        }
        return bool;
    }

    public static String getAndroidId(Context paramContext)
    {
        // A null Context gives null; otherwise the secure setting named by the decoded key is
        // read.
        String str = null;
        if(paramContext != null)
        {
            str = Settings.Secure.getString(paramContext.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return str;
    }

    public static String getChannel(Context paramContext)
    {
        // The Context is not used; the result is the stored channel, or the empty string while
        // none is set.
        String localObject = "";
        if (!TextUtils.isEmpty(channel))
        {
            localObject = channel;
        }
        return (String)localObject;
    }

    public static String getMacAddress() {
        String str = null;
        // Takes the interface that owns the address from getLocalInetAddress and formats its
        // hardware address as colon-separated uppercase hex pairs; any exception, such as from a
        // null address or interface, is swallowed and null is returned.
        try {
            NetworkInterface localNetworkInterface = NetworkInterface
                    .getByInetAddress(getLocalInetAddress());

            byte[] arrayOfByte = localNetworkInterface.getHardwareAddress();
            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < arrayOfByte.length; i++) {
                if (i != 0) {
                    stringBuffer.append(':');
                }

                // Masking with 0xFF stops sign extension: byte -92 becomes 164, giving "a4"
                // instead of "ffffffa4".
                String str1 = Integer.toHexString(arrayOfByte[i] & 0xFF);

                // Pads single digits so each byte takes two characters: 10 gives "a", then "0a",
                // so bytes {-1, 10} end as "FF:0A".
                if (str1.length() == 1) {
                    str1 = '0' + str1;
                }

                stringBuffer.append(str1);
            }

            str = stringBuffer.toString().toUpperCase();
        } catch (Exception e) {
        }

        return str;
    }
    public static boolean isWifiConnected(Context paramContext)
    {
        // True only for an active, connected network of type TYPE_WIFI; a null Context or any
        // caught exception gives false.
        boolean result = false;

        if(paramContext != null)
        {
            try
            {
                ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if(localConnectivityManager != null)
                {
                    NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
                    if(localNetworkInfo != null)
                    {
                        if(localNetworkInfo.isConnected())
                        {
                            if(localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                            {
                                result=  true;
                            }
                        }
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
          return result;
    }

    public static int getAppVersionCode(Context paramContext)
    {
        int i = 0;
        try
        {
            i = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionCode;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return i;
    }

    public static InetAddress getLocalInetAddress() {
        // 获取InetAddress对象
        InetAddress ip = null;

        try {
            // Walks the interfaces in enumeration order and returns the first address that is not
            // loopback and whose host text lacks the decoded substring; null when none qualifies
            // or SocketException is thrown.
            Enumeration localEnumeration = NetworkInterface
                    .getNetworkInterfaces();

            while (localEnumeration.hasMoreElements()) {
                NetworkInterface curNetworkInterface = (NetworkInterface) localEnumeration
                        .nextElement();
                Enumeration nextEnumeration = curNetworkInterface
                        .getInetAddresses();

                while (nextEnumeration.hasMoreElements()) {
                    ip = (InetAddress) nextEnumeration.nextElement();

                    if (!ip.isLoopbackAddress()
                            && ip.getHostAddress().indexOf(
                            StringDecoder.decode(new byte[]{}, new byte[]{})) == -1) {
                        break;
                    } else {
                        // Clearing the rejected address matters: otherwise the last rejected
                        // address of an interface would survive the inner loop, and the check
                        // below would stop the outer loop on it.
                        ip = null;
                    }
                }

                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return ip;
    }

    /**
     * 返回当前网络类型的描述，无活动网络时返回空串
     */
    public static String getNetworkType(Context paramContext) {
        // The result stays empty when any exception is caught, for example from a null Context.
        String result = "";

        try {
            ConnectivityManager conManager = (ConnectivityManager) paramContext
                    .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

            NetworkInfo info = conManager.getActiveNetworkInfo();

            if (null == info) {
                return "";
            }

            // Wi-Fi is checked before mobile; each group of mobile subtypes maps to one decoded
            // label, and subtypes not listed take the default label.
            if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (ConnectivityManager.TYPE_MOBILE == info.getType()) {

                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        result = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;

                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:

                        result = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        result = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;

                    default:
                        result = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                }

            } else {
                // Any other active network type, neither Wi-Fi nor mobile, gets its own decoded
                // label.
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getCountryIso(Context paramContext)
    {
        String str1 = null;
        try
        {
            TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if(localTelephonyManager != null)
            {
                str1 = localTelephonyManager.getSimCountryIso();
            }
        }
        catch(Throwable throwable) { }
        String str2;
        // A missing or empty SIM country falls back to the default locale's country in lowercase,
        // so with no SIM and country "US" the result is "us"; a SIM value is returned without
        // lowercasing.
        if(str1 == null || str1.equals(""))
        {
            Locale localLocale = Locale.getDefault();
            str2 = localLocale.getCountry().toLowerCase();
        } else
        {
            str2 = str1;
        }
        return str2;
    }

    public static String getDeviceId2(Context paramContext)
    {
        // There is no null check or catch here: a null Context or an exception from getDeviceId
        // reaches the caller.
        String str = ((TelephonyManager)paramContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getDeviceId();
        return str;
    }

    public static void setChannel(String paramString)
    {
        // Only the first non-empty value is kept; null or empty values leave the channel unset,
        // and any call after a value is stored is ignored.
        if (TextUtils.isEmpty(channel))
        {
            channel = paramString;
        }
    }

    /** 应用首次安装的时间 (毫秒), 取不到时为 0. */
    public static long getFirstInstallTime(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        }
        catch (Exception e)
        {
            return 0L;
        }
    }
}
