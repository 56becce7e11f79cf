/*
 * Stand-in for Google Play services' OnMapReadyCallback, which is not served.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
