package com.dalranor.avtivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalranor.bean.HomePageBean;
import com.dalranor.cache.ACache;
import com.dalranor.utils.GsonUtils;
import com.dalranor.view.MyMapView;

/**
 * The place at the extras "lat" and "lng" (the showroom; without them the current city's
 * showroom): its coordinates, and a button that hands them to a map app on the device.
 */
public class MapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, so no coordinates means 0, 0.
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lng = getIntent().getDoubleExtra("lng", 0);
        String home = ACache.get(this).getAsString("homepage");
        // A place at exactly 0, 0 is taken as no place. With nothing cached, the map stays at 0,
        // 0.
        if (lat == 0 && lng == 0 && home != null) {
            // No coordinates came: the current city's showroom, from the home page the app cached.
            HomePageBean.CityInfoBean city = GsonUtils.json2bean(home, HomePageBean.class).getCityInfo();
            lat = city.getLat();
            lng = city.getLng();
        }
        // The form is "lat,lng", e.g. "31.2,121.5".
        final String geo = lat + "," + lng;
        MyMapView mapView = new MyMapView(this);
        setContentView(mapView);
        TextView place = new TextView(this);
        place.setText("纬度 " + lat + "，经度 " + lng);
        mapView.layout.addView(place);
        mapView.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The q= part asks the map app for a pin at the point:
                // "geo:31.2,121.5?q=31.2,121.5".
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + geo + "?q=" + geo)));
            }
        });
    }
}
