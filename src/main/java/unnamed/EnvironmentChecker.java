/*
 * Static checks on the app's runtime environment: whether the configured package name is accepted,
 * whether the device is treated as an emulator, and which package names count as suspicious. The
 * emulator check lets a component-level override win before it falls back to comparing the install
 * channel.
 */
package unnamed;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnvironmentChecker {
    /**
     * 包名验证
     */
    public static boolean checkPackageName() {
        String pkg = AppConfig4.PACKAGE_NAME;

        List<String> sPackages = Arrays.asList(new String[]{});

        // The first exact, case-sensitive match against the list rejects the package name with
        // false; a name matching no entry falls through to true.
        for (String sPackage : sPackages) {
            if (pkg.equals(sPackage)) {
                StringDecoder.decode(new byte[]{},new byte[]{});
                String desc = StringDecoder.decode(new byte[]{},new byte[]{}) + pkg + StringDecoder.decode(new byte[]{},new byte[]{});
                return false;
            }
        }

        StringDecoder.decode(new byte[]{},new byte[]{});
        String desc = StringDecoder.decode(new byte[]{},new byte[]{}) + pkg + StringDecoder.decode(new byte[]{},new byte[]{});
        return true;
    }

    /**
     * 模拟器检测：优先使用组件配置的结果，否则按渠道判断
     */

    public static boolean isEmulator() {
        Boolean forceEmulator = ComponentManager.Companion.getInstance().getEnvChecker().getEmulatorOverride();
        // A non-null override from the component manager is returned as is, so the channel
        // comparisons below run only when no override is set.
        if (forceEmulator != null) {
            return forceEmulator;
        }
        String appChannel = ChannelReader.getChannel(AppUtils2.getApplication());

        // The channel is compared against four fixed values in turn; a match on any one of them
        // classifies the device as an emulator.
        if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(appChannel)) return true;

        if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(appChannel)) return true;

        if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(appChannel)) return true;

        if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(appChannel)) return true;

        return false;
    }

    /**
     * 可疑包名
     */
    public static List<String> getSuspiciousApps() {
        // A new list is built on each call, so a caller may modify the returned list without
        // affecting later results.
        List<String> apps = new ArrayList<>();
        apps.add(StringDecoder.decode(new byte[]{},new byte[]{}));
        apps.add(StringDecoder.decode(new byte[]{},new byte[]{}));
        apps.add(StringDecoder.decode(new byte[]{},new byte[]{}));



        return apps;
    }
}
