/*
 * Reads the last fix the system already holds, preferring GPS and falling back to the network
 * provider, into two static fields; it requests no new fix.
 */
package com.example.si_aosclient_sys.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 取最近一次已知位置
 */
public class LocationHelper {
	public static double longitude;
	public static double latitude;

	public static void requestLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		// If neither provider has a fix, the fields keep their previous values, which are 0.0
		// before any fix.
		if (location != null) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		}
	}
}
