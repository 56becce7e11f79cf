/*
 * Stand-in for Google Play services' CameraUpdateFactory, which is not served.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {

	/**
	 * Width, height and padding are ignored; Play services fits the bounds into that size with
	 * that padding.
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		return new CameraUpdate(bounds);
	}
}
