/*
 * Classifies the running build by its distribution channel string and, in one check, by the device
 * manufacturer and a saved setting. Most checks read the channel from
 * ChannelReader.getChannel(context), while getChannelName, getManufacturerKey and isSpecialModel
 * read the static AppConfig4.channel instead. The group checks each compare the channel against a
 * fixed set of decoded strings. isRestrictedDevice ORs the known-brand list with five groups, and
 * isFullyCompatible ANDs four conditions. The only shared state is knownBrands, filled once by the
 * static initializer and never changed afterwards.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备品牌检查器
 * 用于检查渠道与设备品牌是否符合特定条件
 */
public class DeviceBrandChecker {

    /**
     * Decoded once at class load; isPrimaryBrand compares the channel with it and getBrandList
     * always appends it as the second element.
     */
    public static final String primaryBrand = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Compared with the channel by isSecondaryBrand, with the constant as the receiver so that a
     * null channel gives false.
     */
    public static final String secondaryBrand = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Used only by isVendorBrandMatch, again as the equals receiver, so a null channel yields
     * false rather than an exception.
     */
    public static final String vendorBrand = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Holds twelve decoded entries and is read only through contains, which is a linear equals
     * scan; repeated entries would not change any result.
     */
    private static final List<String> knownBrands = new ArrayList<>();

    static {
        // Runs once when the class initializes, before any static method can read the list.
        knownBrands.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownBrands.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownBrands.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownBrands.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownBrands.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownBrands.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownBrands.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownBrands.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownBrands.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownBrands.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownBrands.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        knownBrands.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 检查是否为分组1的渠道
     */
    public static boolean isChannelGroupOne(Context context) {
        // The channel is read again on every call and is not cached, so a change in what
        // ChannelReader returns shows up on the next call.
        String channel = ChannelReader.getChannel(context);
        // The condition is true only when the channel equals none of the eight candidates. If it
        // matches, for example, the third candidate, that comparison becomes false, the whole &&
        // chain is false, and the method returns true. The channel must be non-null because equals
        // is called on it.
        if (!channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return false;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String combined = StringDecoder.decode(new byte[]{}, new byte[]{}) + channel;
        return true;
    }

    /**
     * 检查渠道是否与供应商名称匹配
     */
    public static boolean isVendorBrandMatch(Context context) {
        // Reads the channel fresh for each call.
        return vendorBrand.equals(ChannelReader.getChannel(context));
    }

    /**
     * 检查渠道是否为主要品牌
     */
    public static boolean isPrimaryBrand(Context context) {
        // Unlike the vendor and secondary checks, the channel is the equals receiver here, so this
        // check needs a non-null channel.
        return ChannelReader.getChannel(context).equals(primaryBrand);
    }

    /**
     * 检查是否为分组2的渠道
     */
    public static boolean isChannelGroupTwo(Context context) {
        String channel = ChannelReader.getChannel(context);
        // Uses the same none-of-eight test as group one, with its own candidate strings.
        // Membership in any one of the eight returns true.
        if (!channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return false;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String combined = StringDecoder.decode(new byte[]{}, new byte[]{}) + channel;
        return true;
    }

    /**
     * 检查是否为分组3的渠道
     */
    public static boolean isChannelGroupThree(Context context) {
        String channel = ChannelReader.getChannel(context);
        // Group three follows the same pattern: false only when all eight comparisons fail.
        if (!channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return false;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String combined = StringDecoder.decode(new byte[]{}, new byte[]{}) + channel;
        return true;
    }

    /**
     * 根据渠道码获取渠道名称
     */
    public static String getChannelName(Context context) {
        // The result depends only on AppConfig4.channel. The seven codes are tried in order and
        // the first equal one decides the name.
        String channel = AppConfig4.channel;
        // The decoded code is the receiver, so a null channel matches nothing and falls through to
        // the default.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // This default is returned for any channel outside the seven listed codes.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 检查渠道是否在限制列表中
     */
    public static boolean isRestrictedDevice(Context context) {
        // 首先检查渠道是否在已知品牌列表中
        if (knownBrands.contains(ChannelReader.getChannel(context))) {
            // The list check runs first, so a listed channel returns true without reading the
            // channel again through the group methods.
            return true;
        }
        // Groups are tried in the order two, four, one, three, five. Each call reads the channel
        // again, so there are up to six reads in the worst case.
        if (isChannelGroupTwo(context)) {
            return true;
        }
        if (isChannelGroupFour(context)) {
            return true;
        }
        if (isChannelGroupOne(context)) {
            return true;
        }
        if (isChannelGroupThree(context)) {
            return true;
        }
        if (isChannelGroupFive(context)) {
            return true;
        }

        // Reached only when the channel is in neither knownBrands nor any of the five groups.
        return false;
    }

    /**
     * 检查是否完全兼容
     * 需同时满足：特殊渠道、设置已启用、分组4的渠道、制造商匹配
     */
    public static boolean isFullyCompatible(Context context) {
        // The setting is read once, before the checks, so both uses in this method see the same
        // value.
        boolean settingEnabled = AppPrefs.getInstance().isSettingEnabled();

        StringDecoder.decode(new byte[]{}, new byte[]{});

        String summary = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                isSpecialModel() +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                settingEnabled +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                isChannelGroupFour(context) +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                isManufacturerMatch();
        // The && chain short-circuits from left to right. If isSpecialModel is false, the method
        // returns false without reading the setting flag or calling isChannelGroupFour or
        // isManufacturerMatch a second time.
        return isSpecialModel() && settingEnabled && isChannelGroupFour(context) && isManufacturerMatch();
    }

    /**
     * 检查渠道是否为次要品牌
     */
    public static boolean isSecondaryBrand(Context context) {
        // Reads the channel fresh on each call.
        return secondaryBrand.equals(ChannelReader.getChannel(context));
    }

    /**
     * 是否启用此功能
     */
    public static boolean isFeatureEnabled() {
        // Fetches the setting component from the ComponentManager singleton on every call, so the
        // result tracks the component's current state.
        boolean open = ComponentManager.Companion.getInstance().getSettingComponent().isEnabled();
        return open;
    }

    /**
     * 检查是否为分组4的渠道
     */
    public static boolean isChannelGroupFour(Context context) {
        // This group is the one isFullyCompatible requires, besides being one of the five groups
        // checked by isRestrictedDevice.
        String channel = ChannelReader.getChannel(context);
        // The condition returns false only when the channel matches none of the eight candidates.
        if (!channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return false;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String combined = StringDecoder.decode(new byte[]{}, new byte[]{}) + channel;
        return true;
    }

    /**
     * 检查是否为分组5的渠道
     */
    public static boolean isChannelGroupFive(Context context) {
        String channel = ChannelReader.getChannel(context);
        // Group five uses the same none-of-eight rule and is the last group checked by
        // isRestrictedDevice.
        if (!channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !channel.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return false;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String combined = StringDecoder.decode(new byte[]{}, new byte[]{}) + channel;
        return true;
    }

    /**
     * 根据渠道码返回对应的取值
     */
    public static String getManufacturerKey() {
        // Like getChannelName, this reads the static AppConfig4.channel and takes no Context.
        String channel = AppConfig4.channel;

        // Seven codes are tried in order and the first match decides the returned value; a null
        // channel skips all seven.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // This value is returned for any channel that none of the seven codes match.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 检查手机制造商是否匹配
     */
    public static boolean isManufacturerMatch() {
        // Compares the whole string exactly, case included, with Build.MANUFACTURER. The decoded
        // string is the receiver.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(Build.MANUFACTURER);
    }

    /**
     * 获取品牌列表
     *
     * @return 品牌列表
     */

    public static List<String> getBrandList() {

        // A new list is built on each call, so callers can change it without affecting later
        // calls.
        List<String> brandList = new ArrayList<>();
        // The application context comes from AppUtils2 because this method takes no Context
        // parameter.
        Context context = AppUtils2.getApplication();
        String channel = DeviceBrandChecker.getChannelName(context);
        // Index 0 holds the channel name and index 1 holds primaryBrand. The two are added without
        // any duplicate check.
        brandList.add(channel);
        brandList.add(primaryBrand);

        return brandList;
    }

    /**
     * 检查当前渠道码是否为特殊渠道
     */
    public static boolean isSpecialModel() {
        // The channel is compared against four candidates in turn, and the first match returns
        // true.
        String channel = AppConfig4.channel;
        String brand = StringDecoder.decode(new byte[]{}, new byte[]{});

        if (brand.equals(channel)) {
            return true;
        }

        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return true;
        }

        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return true;
        }

        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
            return true;
        }

        // Reached only when the channel equals none of the four candidates, including when it is
        // null.
        return false;
    }

    /**
     * 渠道是否属于品牌渠道 (见 {@link #isRestrictedDevice})
     */
    public static boolean isSupportedBrand(Context context) {
        // This method only delegates, so any change to isRestrictedDevice changes this result as
        // well.
        return isRestrictedDevice(context);
    }
}
