/*
 * Reads the device's last known location once, at construction: the GPS provider first, and the
 * network provider only when GPS is off or has no fix. The result may be null. It backs the
 * getters and is published to the shared NetworkHelper.locationDetected flag.
 */
package org.brinoto.googleplaces;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import veltera.helper.NetworkHelper;

/**
 * The phone's last known location, from the GPS or else the network provider. Whether one was
 * found is left in NetworkHelper.locationDetected.
 */
public class GPSTracker {

	private Location location;

	public GPSTracker(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
				location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			// Without location permission the location stays null, so the flag ends false.
			e.printStackTrace();
		}
		NetworkHelper.locationDetected = location != null;
	}

	public Location getLocation() {
		return location;
	}

	public double getLatitude() {
		// With no location both coordinates read 0 rather than failing.
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}
}
