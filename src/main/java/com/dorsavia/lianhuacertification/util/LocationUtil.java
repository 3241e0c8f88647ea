/*
 * Resolves the device's city and tracks the city the user picked. startLocation takes the newest
 * cached fix across enabled providers and reverse-geocodes it into a Location. It then stores the
 * result in sLastLoc and posts it on the default EventBus; any failure along the way returns
 * quietly and leaves sLastLoc as it was. getShowCity prefers the saved pick, then sLastLoc, then
 * the placeholder text.
 */
package com.dorsavia.lianhuacertification.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;

import com.dorsavia.lianhuacertification.common.MyApplication;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.response.City;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * desc   : 定位和所选城市
 * 定位取系统 LocationManager 最后一次的位置，再用 Geocoder 反查城市；没有定位结果时 getLastLoc 为 null，
 * 页面保留“定位”入口
 */
public class LocationUtil {

    private static final String TAG = "LocationUtil";

    /** 没有选过城市也没有定位结果时显示的文字 */
    private static final String DEFAULT_CITY = "定位";

    /** 最后一次定位结果 */
    private static Location sLastLoc;

    public static Location getLastLoc() {
        return sLastLoc;
    }

    /**
     * 开始定位，成功后发出 Location 事件
     */
    public static void startLocation(Context context) {
        // Only cached fixes are read and no new location request is made, so a device with no
        // recent fix yields nothing here.
        android.location.Location fix = getLastKnownLocation(context);
        if (fix == null) {
            Log.d(TAG, "startLocation: 没有定位结果");
            return;
        }
        // The Geocoder lookup blocks, so this call holds the caller's thread until the lookup
        // finishes.
        Location location = getCity(context, fix);
        if (location == null) {
            return;
        }
        sLastLoc = location;
        EventBus.getDefault().post(location);
    }

    /**
     * 保存用户选择的城市
     */
    public static void saveSelectCity(City city) {
        Context context = MyApplication.getContext();
        // Name and code are saved under separate keys through the application context, so no
        // caller context is needed.
        UserInfoUtils.saveStringInfo(context, UserInfoUtils.CITY, city.getName());
        UserInfoUtils.saveStringInfo(context, UserInfoUtils.CITY_CODE, city.getCode());
    }

    /**
     * 首页显示的城市：选择的城市，其次定位的城市
     */
    public static String getShowCity() {
        String city = UserInfoUtils.getStringInfo(MyApplication.getContext(), UserInfoUtils.CITY);
        if (!TextUtils.isEmpty(city)) {
            return city;
        }
        if (sLastLoc != null) {
            return sLastLoc.getCity();
        }
        return DEFAULT_CITY;
    }

    private static android.location.Location getLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        android.location.Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                android.location.Location location = manager.getLastKnownLocation(provider);
                // Keeps the most recent fix by timestamp; for example, a gps fix at time 1000
                // loses to a network fix at 2000.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限
            Log.d(TAG, "getLastKnownLocation: " + e.getMessage());
        }
        return best;
    }

    /**
     * 反查城市名和编码，查不到时为 null
     */
    private static Location getCity(Context context, android.location.Location fix) {
        try {
            List<Address> list = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (list == null || list.isEmpty()) {
                return null;
            }
            Address address = list.get(0);
            // Locality is used when present, otherwise the sub-admin area.
            String city = TextUtils.isEmpty(address.getLocality()) ? address.getSubAdminArea() : address.getLocality();
            String code = address.getPostalCode();
            // 页面会把编码后两位换成 00，编码太短的不用
            if (TextUtils.isEmpty(city) || code == null || code.length() < 2) {
                return null;
            }
            // The address's postal code becomes the Location's area code.
            return new Location(city, code);
        } catch (Exception e) {
            // Any exception, such as a failed geocoder lookup, makes this return null.
            Log.d(TAG, "getCity: " + e.getMessage());
            return null;
        }
    }
}
