/*
 * Stand-in for Google Play services' CameraUpdate, which is not served: the bounds to show.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {

	private final LatLngBounds mBounds;

	CameraUpdate(LatLngBounds bounds) {
		mBounds = bounds;
	}

	LatLngBounds getBounds() {
		return mBounds;
	}
}
