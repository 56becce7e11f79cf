/*
 * Stand-in for Google Play services' Marker, which is not served.
 */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public class Marker {

	private final GoogleMap mMap;
	private final String mId;
	private final MarkerOptions mOptions;

	public Marker(GoogleMap map, String id, MarkerOptions options) {
		mMap = map;
		mId = id;
		mOptions = options;
	}

	public String getId() {
		return mId;
	}

	public String getTitle() {
		return mOptions.getTitle();
	}

	public LatLng getPosition() {
		return mOptions.getPosition();
	}

	/**
	 * Shows the marker's info window, as a tap on the marker does, and gives its view.
	 */
	public View showInfoWindow() {
		// Play services' Marker.showInfoWindow returns nothing.
		return mMap.showInfoWindow(this);
	}
}
