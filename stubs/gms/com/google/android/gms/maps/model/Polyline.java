/*
 * Stand-in for Google Play services' Polyline, which is not served: the points it goes through.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public class Polyline {

	private final List<LatLng> mPoints;

	public Polyline(List<LatLng> points) {
		mPoints = points;
	}

	public List<LatLng> getPoints() {
		return mPoints;
	}
}
