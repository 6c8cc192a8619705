/*
 * Reports the device's IPv4 address as a string, based on the active network. A Wi-Fi connection
 * gives the address from the Wi-Fi connection info, converted by intToIp. A mobile connection
 * gives the first non-loopback IPv4 address found across the network interfaces. Any other case
 * gives null.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils2 {

    /**
     * Returns null when there is no active connected network, when it is not mobile, when no
     * address matches, or when listing the interfaces throws.
     */
    public static String getMobileIp() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppUtils2.getApplication().getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    while (en.hasMoreElements()) {
                        NetworkInterface networkInterface = en.nextElement();
                        Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
                        while (enumIpAddr.hasMoreElements()) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            // Every interface is scanned in enumeration order, not just the mobile
                            // one, so the first non-loopback IPv4 address of any interface is
                            // returned.
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    // The exception is only printed, and the method falls through to return null.
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Reads the int low byte first, so 0x0100A8C0 gives 192, 168, 0, 1 joined by the decoded
     * separators. Masking with 0xFF keeps the top byte positive: 0xC0 in the high byte gives -64
     * after >> 24, and & 0xFF turns it into 192.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + StringDecoder.decode(new byte[]{}, new byte[]{})
                + ((i >> 8) & 0xFF) + StringDecoder.decode(new byte[]{}, new byte[]{})
                + ((i >> 16) & 0xFF) + StringDecoder.decode(new byte[]{}, new byte[]{})
                + (i >> 24 & 0xFF);
    }

    public static String getIpAddress2() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppUtils2.getApplication().getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // Mobile networks are delegated to getMobileIp, which checks the active network again.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return getMobileIp();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) AppUtils2.getApplication().getSystemService(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // The Wi-Fi address arrives as a packed int, with the first octet in the low byte,
                // which is the order intToIp expects.
                int ipAddress = wifiInfo.getIpAddress();
                String ip = intToIp(ipAddress);
                return ip;
            }
        }
        // Connected networks other than mobile or Wi-Fi also end here.
        return null;
    }
}
