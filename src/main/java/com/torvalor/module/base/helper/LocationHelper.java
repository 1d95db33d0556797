/*
 * Singleton that gets one network-based location fix and hands it to every waiting callback
 * through a Handler on the looper of the thread that first builds the instance. requestLocation
 * runs the permission request against the remembered FragmentActivity and, on grant, queues the
 * callback. It then either reports a last known fix or registers for network updates with a
 * timeout. A handler message then notifies every queued callback once and calls stopLocation,
 * which empties the queue and unregisters.
 */
package com.torvalor.module.base.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.syvilor.common.util.Logger;
import com.torvalor.module.base.util.PermissionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class LocationHelper implements LocationListener {
    private final static int LOCATION_INTERVAL_MS = 5000;
    private final static int MIN_DISTANCE_M = 100;

    private Context context;
    private WeakReference<Context> activityRef;

    private LocationManager locationManager;
    /**
     * Written by onLocationChanged or by the last-known lookup in onGranted, and read by the
     * handler on message 1; may be null.
     */
    private Location lastLocation = null;

    private List<LocationCallback> callbacks = new ArrayList<>();

    /**
     * Message 1 reports lastLocation and message 0 reports null; both end in stopLocation.
     * removeMessages(0) drops a pending timeout so it cannot fire after a success, and a later
     * message finds the list empty.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                for (int i = 0; i < callbacks.size(); i++) {
                    if (callbacks.get(i) != null) {
                        callbacks.get(i).onLocation(lastLocation);
                    }
                }
                stopLocation();
            } else if (msg.what == 0) {
                for (int i = 0; i < callbacks.size(); i++) {
                    if (callbacks.get(i) != null) {
                        callbacks.get(i).onLocation(null);
                    }
                }
                stopLocation();

            }
            handler.removeMessages(0);
            return false;
        }
    });

    private static LocationHelper instance;

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static void createInstance(Context context) {
        instance = new LocationHelper(context);
    }

    /**
     * Keeps the application Context from the first call and weakly remembers the latest
     * FragmentActivity passed in. requestLocation only works while that FragmentActivity is alive.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        if (context instanceof FragmentActivity) {
            instance.activityRef = new WeakReference<>(context);
        }
        return instance;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Logger.debug("onStatusChanged:" + status);
        // Either unavailable status ends the attempt at once: updates are removed and message 0
        // answers every callback with null.
        if (status == LocationProvider.OUT_OF_SERVICE || LocationProvider.TEMPORARILY_UNAVAILABLE == status) {
            locationManager.removeUpdates(this);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        Logger.debug("onProviderEnabled:" + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Logger.debug("onProviderDisabled:" + provider);
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.debug("onLocationChanged: Longitude-" + location.getLongitude() + "  Latitude-" + location.getLatitude());
        lastLocation = location;
        // Each update posts message 1; the first one handled unregisters the listener.
        handler.sendEmptyMessage(1);
    }

    @SuppressLint("MissingPermission")
    public void requestLocation(final LocationCallback callback) {
        // Without a live FragmentActivity from getInstance nothing is queued and the callback is
        // never called; the same holds when permissions are denied.
        final Context activity = activityRef == null ? null : activityRef.get();
        if (activity instanceof FragmentActivity) {
            PermissionUtil.getInstance().requestDefaultPermissions((FragmentActivity) activity, new PermissionUtil.PermissionCallback() {
                @Override
                public void onGranted(List<String> granted) {
                    callbacks.add(callback);
                    if (!isNetworkEnabled(context)) {
                        // With the network provider off, no updates are requested: the network's
                        // last known fix is tried, then the GPS one, and the result, possibly
                        // null, is reported one second later.
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation == null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        }
                        // 回调最近一次已知位置
                        handler.sendEmptyMessageDelayed(1, 1 * 1000);
                        return;
                    }
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL_MS, MIN_DISTANCE_M, LocationHelper.this);
                    // 4 * 5 * 1000 = 20000 ms: if no update arrives within 20 seconds, message 0
                    // answers with null.
                    handler.sendEmptyMessageDelayed(0, 4 * 5 * 1000);
                }

                @Override
                public void onDenied(List<String> denied) {
                }
            });
        }
    }

    /**
     * Clears every queued callback, whoever added it, and removes this listener from the
     * LocationManager.
     */
    public void stopLocation() {
        if (callbacks != null) {
            callbacks.clear();
        }
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        Logger.debug("--stopLocation--");
    }

    public boolean isNetworkEnabled(Context context) {
        // 判断是否开启网络位置提供者
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public boolean isGpsEnabled(Context context) {
        // 判断是否开启GPS位置提供者
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * onLocation gets null on timeout or provider failure, and also when no last known fix exists.
     */
    public interface LocationCallback {
        void onLocation(Location location);
    }
}
