/*
 * Starts a Baidu location client as soon as the object is built. The client asks for high-accuracy
 * fixes that carry address data, and the object passes each fix's city name to the LocationCall
 * set on it. stopLocation ends the updates.
 */
package com.dalranor.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/** Locates the device and reports the city it is in. */
public class LocationUtils implements BDLocationListener {
    private final LocationClient client;
    private LocationCall listener;

    public interface LocationCall {
        void callBack(String city);
    }

    public LocationUtils(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(this);
        // The client starts here, before setListener can run, so fixes that arrive earlier are
        // dropped at the null check below.
        client.start();
    }

    public void setListener(LocationCall listener) {
        this.listener = listener;
    }

    public void stopLocation() {
        client.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes whose address has no city are skipped, so the callback only ever gets a non-null
        // city name.
        if (listener != null && location.getCity() != null) {
            listener.callBack(location.getCity());
        }
    }
}
