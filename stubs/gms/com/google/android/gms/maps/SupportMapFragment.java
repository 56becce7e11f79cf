/*
 * Stand-in for Google Play services' SupportMapFragment, which is not served: a plain coloured
 * view in place of the map. A tap on it is a tap on the map.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap mMap = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(getActivity());
		view.setBackgroundColor(0xFFB9D9A6);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMap.tap();
			}
		});
		return view;
	}

	public GoogleMap getMap() {
		return mMap;
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onMapReady(mMap);
			}
		});
	}
}
