/*
 * Stand-in for Google Play services' GoogleMap, which is not served: it draws nothing. It keeps
 * the markers, polylines and camera bounds it is given, so that a run can read them, and passes on
 * a tap on the map or on a marker's info window.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private final List<Polyline> mPolylines = new ArrayList<Polyline>();
	private int mNextId = 0;
	private LatLngBounds mBounds;
	private OnMapClickListener mMapClickListener;
	private InfoWindowAdapter mInfoWindowAdapter;
	private OnInfoWindowClickListener mInfoWindowClickListener;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public void setMapType(int type) {
		// There are no tiles to draw, so every type looks the same.
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, "m" + mNextId++, options);
		mMarkers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(options.getPoints());
		mPolylines.add(line);
		return line;
	}

	public void moveCamera(CameraUpdate update) {
		mBounds = update.getBounds();
	}

	public void clear() {
		mMarkers.clear();
		mPolylines.clear();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		mInfoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mInfoWindowClickListener = listener;
	}

	public List<Marker> getMarkers() {
		return mMarkers;
	}

	public List<Polyline> getPolylines() {
		return mPolylines;
	}

	public LatLngBounds getCameraBounds() {
		return mBounds;
	}

	/**
	 * A finger on the map: the listener gets the middle of the camera's bounds.
	 */
	void tap() {
		if (mMapClickListener != null) {
			mMapClickListener.onMapClick(mBounds == null ? new LatLng(0, 0) : new LatLng(
					(mBounds.southwest.latitude + mBounds.northeast.latitude) / 2,
					(mBounds.southwest.longitude + mBounds.northeast.longitude) / 2));
		}
	}

	/**
	 * Builds the marker's info window through the adapter; a tap on the window goes to the
	 * info window click listener.
	 */
	public View showInfoWindow(final Marker marker) {
		// With no adapter set this throws, and a null from both methods fails below; Play services
		// shows its default info window in those cases.
		View window = mInfoWindowAdapter.getInfoWindow(marker);
		if (window == null) {
			window = mInfoWindowAdapter.getInfoContents(marker);
		}
		window.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mInfoWindowClickListener != null) {
					mInfoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		return window;
	}
}
