/*
 * Asks the shared LocationHelper for the device location and reports it to the web page. The
 * location callback fills a shared map with resultCode 0 plus "lat" and "lon", or with resultCode
 * 1 when the location is null, and then sends it as extras. onStop tells the helper to stop
 * locating when the handler is stopped.
 */
package com.torvalor.module.base.web.action;

import android.location.Location;
import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.helper.LocationHelper;

import java.util.HashMap;
import java.util.Map;

public class LocationFetch extends WebDispatchHandler {

    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost layoutHost, final DispatchCallback dispatchResult, Object o) {
        // The map is final so the location callback can write into the same map the handler also
        // sends.
        final Map<String, Object> map = new HashMap<>();

        LocationHelper.getInstance(layoutHost.getContext()).requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(Location location) {
                // A null location gives resultCode 1 with no coordinates in the map.
                if (location != null) {
                    map.put("resultCode", 0);
                    map.put("lat", location.getLatitude());
                    map.put("lon", location.getLongitude());
                } else {
                    map.put("resultCode", 1);
                }
                resultWithExtras(dispatchResult, map);
            }
        });

        return resultWithExtras(dispatchResult, map);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The application context from AppHolder is used, so stopping needs no reference to the
        // host.
        LocationHelper.getInstance(AppHolder.getContext()).stopLocation();
    }

}
