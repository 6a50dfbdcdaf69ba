/*
 * getDeviceData fills the static fields from Build, the default locale and the package manager.
 * The fields stay null until it is first called, and each call overwrites them for every reader.
 */
package lorvevex.betterhq.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * The device's details that are sent with a new feedback post.
 */
public class DeviceInformation {

    public static String osVersion, deviceModel, deviceBrand, userDevice, appVersion, osName, countryCode;

    public static void getDeviceData(Context context) {
        osVersion = Build.VERSION.RELEASE;
        deviceModel = Build.MODEL;
        deviceBrand = Build.BRAND;
        userDevice = Build.DEVICE;
        osName = "Android";
        countryCode = Locale.getDefault().getCountry();
        try {
            // If versionName is null, String.valueOf stores the text "null". If the package is not
            // found, appVersion falls back to an empty string.
            appVersion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
    }
}
