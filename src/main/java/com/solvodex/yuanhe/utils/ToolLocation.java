/*
 * Runs one location request at a time through the platform LocationManager and reports each fix to
 * the calling activity as a BDLocation. requestLocation first stops any earlier request, picks the
 * network provider when it is enabled and otherwise GPS, and registers a listener held in static
 * fields. stopLocation removes that listener and clears both fields. Each fix is converted by
 * toBDLocation, which copies the bearing and, when asked, a geocoded address.
 */
package com.solvodex.yuanhe.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;

import java.io.IOException;
import java.util.List;

/**
 * 定位：向系统定位服务（网络定位，没有时用 GPS）请求位置，每次定位成功都以 BDLocation 回调
 */
public class ToolLocation {

    /**
     * Minimum interval between updates, in milliseconds; the minimum distance passed alongside it
     * is 0.
     */
    private static final long MIN_TIME = 60 * 1000;

    /**
     * Shared by requestLocation and stopLocation, so a later stop can unregister the listener an
     * earlier request added.
     */
    private static LocationManager mLocationManager;
    private static LocationListener mLocationListener;

    public interface InterfaceBDLocation {
        void onLocationSuccess(BDLocation location);
    }

    /**
     * 开始定位，isNeedAddress 为 true 时由 Geocoder 补上省、市、区、街道
     */
    public static <T extends Activity & InterfaceBDLocation> void requestLocation(final T activity, final boolean isNeedAddress) {
        // Unregisters any previous listener so that two requests do not deliver fixes at once.
        stopLocation();
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS is the fallback whenever the network provider is disabled.
        String provider = LocationManager.GPS_PROVIDER;
        if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                activity.onLocationSuccess(toBDLocation(activity, location, isNeedAddress));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            mLocationManager.requestLocationUpdates(provider, MIN_TIME, 0, mLocationListener);
        } catch (SecurityException e) {
            // Reached when location permission is missing. The fields stay set, so stopLocation
            // still works afterwards.
            ToolLog.e("定位失败：", e.getMessage());
        }
    }

    public static void stopLocation() {
        if (mLocationManager != null && mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        mLocationManager = null;
        mLocationListener = null;
    }

    private static BDLocation toBDLocation(Context context, Location location, boolean isNeedAddress) {
        BDLocation bdLocation = new BDLocation();
        bdLocation.setDirection(location.getBearing());
        // Geocoder.isPresent is false on devices without a geocoding backend, and then only the
        // bearing is filled.
        if (isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    bdLocation.setProvince(address.getAdminArea());
                    bdLocation.setCity(address.getLocality());
                    bdLocation.setDistrict(address.getSubLocality());
                    bdLocation.setStreet(address.getThoroughfare());
                    // Uses the first formatted address line when the address has one. If it has
                    // none, or that line is empty, the parts are concatenated instead: province
                    // "A", city "B", no district and street "C" give "ABC".
                    String addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                    if (TextUtils.isEmpty(addrStr)) {
                        addrStr = join(address.getAdminArea(), address.getLocality(), address.getSubLocality(), address.getThoroughfare());
                    }
                    bdLocation.setAddrStr(addrStr);
                }
            } catch (IOException e) {
                ToolLog.e("获取地址失败：", e.getMessage());
            }
        }
        return bdLocation;
    }

    /**
     * Concatenates the non-null parts with no separator, so all-null input gives "".
     */
    private static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
