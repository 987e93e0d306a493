/*
 * Gives the ad code device and app facts, mostly by renaming inherited DeviceInfo getters. It adds
 * manifest meta-data lookup and reflective writes to a field chosen by its type. Channel values
 * come from the application's meta-data bundle, and anything missing or unreadable becomes an
 * empty string.
 */
package ad.device;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ralretia.cooler.utils.DeviceInfo;

import java.lang.reflect.Field;

/**
 * 广告库使用的设备信息; 其余方法(getAndroidId, getVersionName, getVersionCode, getOsVersion, getCountryCode,
 * getAdvertisingId, getNetworkTypeName, getFieldValue)继承自 {@link DeviceInfo}
 */
public class DeviceUtils extends DeviceInfo {

    public static String getSdkVersionName() {
        return getLibVersion();
    }

    public static int getSdkVersionCode() {
        return getProtocolVersion();
    }

    public static String getDeviceModel() {
        return getModel();
    }

    /**
     * 渠道: 清单 meta-data "channel", 未配置时为空串
     */
    public static String getChannel(Application application) {
        return readMetaData(application, "channel");
    }

    /**
     * 子渠道: 清单 meta-data "sub_channel", 未配置时为空串
     */
    public static String getSubChannel(Application application) {
        return readMetaData(application, "sub_channel");
    }

    public static String getEmptyString() {
        return "";
    }

    /**
     * A null bundle, a missing or non-string value and an unknown package all collapse to "", so
     * callers never get null.
     */
    private static String readMetaData(Application application, String key) {
        try {
            Bundle metaData = application.getPackageManager()
                .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String value = metaData == null ? null : metaData.getString(key);
            return value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Object getFieldByType(Object obj, Class<?> fieldType) {
        return getFieldByType(obj, fieldType, -1);
    }

    /**
     * 把 value 写入 obj 中第一个类型为 fieldType 的字段(在 obj 的类中声明的字段)
     */
    public static void setFieldByType(Object obj, Class<?> fieldType, Object value) {
        if (obj == null) {
            return;
        }
        // Only fields declared by the object's runtime class are scanned, not inherited ones. The
        // match is exact type equality, so a field whose type is a supertype of fieldType is not
        // matched. getDeclaredFields has no guaranteed order, so when two fields match, either one
        // may be written.
        for (Field f : obj.getClass().getDeclaredFields()) {
            if (f.getType().equals(fieldType)) {
                try {
                    f.setAccessible(true);
                    f.set(obj, value);
                } catch (IllegalAccessException e) {
                    // A failed write is only printed; the method still returns after the first
                    // match and tries no other field.
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
