/*
 * Stand-in for Google Play services' BitmapDescriptor, which is not served.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	BitmapDescriptor(Bitmap bitmap) {
	}
}
