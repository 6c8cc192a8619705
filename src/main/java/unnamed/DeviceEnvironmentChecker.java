/*
 * Compares the device's Build.BRAND, MANUFACTURER and MODEL with three brand names held in
 * DeviceBrandChecker, either by case-insensitive equality or by case-insensitive containment. Each
 * public check reads the build values on every call, and hasManufacturerMatch hands the whole
 * check to DeviceBrandChecker.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

/**
 * 按设备的品牌, 厂商和型号判断运行环境 (品牌名见 {@link DeviceBrandChecker}).
 */
public final class DeviceEnvironmentChecker {

    private DeviceEnvironmentChecker() {
    }

    /**
     * Case-insensitive equality. An empty or null brand name never matches, so an unset brand name
     * cannot match a blank build value.
     */
    private static boolean same(String value, String brand) {
        return !TextUtils.isEmpty(brand) && brand.equalsIgnoreCase(value);
    }

    private static boolean containsBrand(String value, String brand) {
        // Lower-cases both sides, so brand Ab matches the value xaBy. A null value or an empty
        // brand gives false.
        return !TextUtils.isEmpty(brand) && value != null && value.toLowerCase().contains(brand.toLowerCase());
    }

    /** 厂商为主品牌. */
    public static boolean hasManufacturerMatch() {
        return DeviceBrandChecker.isManufacturerMatch();
    }

    /** 品牌为主品牌. */
    public static boolean hasBrandMatch() {
        return same(Build.BRAND, DeviceBrandChecker.primaryBrand);
    }

    /** 品牌名中含第二品牌. */
    public static boolean hasBrandSubstring() {
        return containsBrand(Build.BRAND, DeviceBrandChecker.secondaryBrand);
    }

    /** 品牌为第二品牌. */
    public static boolean hasSuspiciousBrand() {
        return same(Build.BRAND, DeviceBrandChecker.secondaryBrand);
    }

    /** 厂商为第三方品牌. */
    public static boolean hasSuspiciousBrandAlt() {
        return same(Build.MANUFACTURER, DeviceBrandChecker.vendorBrand);
    }

    /** 品牌为第三方品牌. */
    public static boolean isSuspiciousDevice() {
        return same(Build.BRAND, DeviceBrandChecker.vendorBrand);
    }

    /** 型号为主品牌. */
    public static boolean isModelMatch() {
        return same(Build.MODEL, DeviceBrandChecker.primaryBrand);
    }

    /** 型号中含第二品牌. */
    public static boolean hasModelSubstring() {
        return containsBrand(Build.MODEL, DeviceBrandChecker.secondaryBrand);
    }
}
