/*
 * Describes the device, screen, battery, locale, location and network readings an implementation
 * exposes. Every getter except getNetworkType returns a nullable value, so an implementation can
 * report a reading as unavailable. isCharging and isTablet return primitive booleans.
 */
package deviceinfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.NetworkType;

import android.location.Location;

import java.util.Locale;

public interface DeviceInfo {
    @Nullable
    Integer getBatteryLevel();

    @Nullable
    String getBrand();

    @Nullable
    Integer getCpuCores();

    @Nullable
    Integer getDensityDpi();

    @Nullable
    String getCountry();

    @Nullable
    String getDeviceModel();

    @Nullable
    Integer getApiLevel();

    @Nullable
    Integer getRamMegabytes();

    @Nullable
    Float getBatteryTemperature();

    @Nullable
    String getLanguage();

    @Nullable
    Location getLocation();

    @Nullable
    String getManufacturer();

    /**
     * The only object getter marked non-null, so callers can use its result without a null check.
     */
    @NonNull
    NetworkType getNetworkType();

    @Nullable
    String getOsVersion();

    @Nullable
    Integer getScreenDensity();

    @Nullable
    Integer getScreenHeight();

    @Nullable
    Integer getScreenWidth();

    @Nullable
    Locale getLocale();

    boolean isCharging();

    boolean isTablet();
}
