/*
 * Asks the network provider for one location fix and sends it to Lua as
 * {"action":"location","latitude":..,"longitude":..}.
 */
package com.normerix.zjzr;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards one network-based fix to Lua; if no fix ever arrives, nothing is sent.
 */
public class LocationService implements LocationListener {
    private final LocationManager locationManager;

    public LocationService(Context context) {
        // Looked up once from the context given at construction, so start can be called any time
        // later.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void start() {
        // Listening on the main looper makes onLocationChanged run on the main thread, and
        // requestSingleUpdate stops after the first fix.
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
    }

    public void onLocationChanged(Location location) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "location");
            // Both values go in as doubles, so a fix of 1.5, 2.5 gives
            // "latitude":1.5,"longitude":2.5.
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            ChannelManager.dispatchEventToLua(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Provider status and on/off changes are ignored; only a delivered fix leads to an event.
     */
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }
}
