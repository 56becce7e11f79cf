/*
 * Shows a full-screen map of either every place in MapHelper.surroundingPlaces or only
 * MapHelper.place, chosen by the "isAll" intent extra. onCreate requests the map asynchronously,
 * and onMapReady then creates the GPS tracker, adds the current-location marker and the place
 * markers through one shared bounds builder, and sets the map bounds. It also wires an info-window
 * adapter and a click listener that both read the table from marker id to place. In single-place
 * mode a driving route is fetched on a worker thread, then drawn and followed by a detail fragment
 * back on the UI thread.
 */
package veltera.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.veltera.motel.R;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

import org.brinoto.googleplaces.GPSTracker;
import org.brinoto.googleplaces.models.Place;
import org.brinoto.googleplaces.models.Route;
import org.w3c.dom.Document;

import veltera.helper.MapHelper;

public class FullMap extends FragmentActivity implements OnMapReadyCallback{

	private GoogleMap map;
	private MapHelper mHelper;
	private GPSTracker currentLocation;
	/**
	 * Passed to every MapHelper marker call and to setMapBounds, so the bounds cover the current
	 * location and all place markers added in onMapReady.
	 */
	private LatLngBounds.Builder builder = new LatLngBounds.Builder();
	private Document doc;
	private boolean isAll;
	private SupportMapFragment mapView;
	private WeakReference<FullMap> wrActivity;
	/**
	 * Filled by addMarkers and read by PopupAdapter and the info-window click listener, so it must
	 * exist before the adapter is set.
	 */
	private Hashtable<String, Place> markerIcons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.full_map);
		
		// Defaults to false, so without the extra only MapHelper.place is shown and a route to it
		// is fetched.
		isAll = getIntent().getBooleanExtra("isAll", false);
		mHelper = new MapHelper();
		mapView = ((SupportMapFragment) FullMap.this.getSupportFragmentManager().findFragmentById(R.id.full_map));
		mapView.getMapAsync(this);
	}

	/**
	 * Needs map to be set, so it runs from onMapReady. The id table is rebuilt from scratch on
	 * each call, and only places get entries, never the current-location marker.
	 */
	public void addMarkers(SupportMapFragment mapFrag){
		
		markerIcons = new Hashtable<String, Place>();
		
		if (isAll) {
			for(int i=0; i<MapHelper.surroundingPlaces.length; i++) {
				Place place = MapHelper.surroundingPlaces[i];
				Marker marker = mHelper.addMarker(map, place, builder);
				markerIcons.put(marker.getId(), place);
			}
		} else {
			Marker marker = mHelper.addMarker(map, MapHelper.place, builder);
			markerIcons.put(marker.getId(), MapHelper.place);
		}

		mHelper.setMapBounds(mapFrag, map, builder);
	}

	public void getPlaceRoute() {
		
		// Created on the UI thread, so the runnable posted to it runs there, where the map and
		// fragments may be changed.
		final Handler handler = new Handler();
		final ProgressDialog dialog = ProgressDialog.show(FullMap.this, 
						null, "Fetching Place Details...");
		dialog.setCancelable(false);

		Thread t = new Thread() {
			public void run() {
				try {
					final LatLng placeLatLong = new LatLng(MapHelper.place.getLatitude(), 
							MapHelper.place.getLongitude());

					Route route = new Route();
					LatLng currentLoc = new LatLng(currentLocation.getLatitude(), 
							currentLocation.getLongitude());	
					// The network request runs on the worker thread, and the result is kept in doc
					// for the posted runnable to draw.
					doc = route.getDocument(currentLoc, placeLatLong, "driving");

					handler.post(new Runnable() {
						public void run() {
							dialog.dismiss();
							mHelper.showMapRoute(map, doc);
							displayDetailFrag(); // show place detail fragment
						}
					});
				} catch (Exception e) {
					// On any failure no route is drawn and no detail fragment is added.
					dialog.dismiss();
					e.printStackTrace();
				}
			}
		};
		
		t.start();
	}
	
	/**
	 * Displays the place detail fragment
	 */
	private void displayDetailFrag() {
		// wrActivity is set in onMapReady before getPlaceRoute starts, so it is non-null when the
		// posted callback reaches here.
		FragmentManager fm = wrActivity.get().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.full_map_top_bar, new DetailFragment(null));
		// The commit arrives asynchronously after the route load, so state loss is allowed rather
		// than throwing if the activity state was already saved.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;

		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		currentLocation = new GPSTracker(FullMap.this);	 
		mHelper.addCurrentLocationMarker(map, currentLocation, builder);	
		wrActivity = new WeakReference<FullMap>(FullMap.this);	
		// The order matters: the current-location marker goes into the builder first, then
		// addMarkers adds the places and sets the bounds.
		addMarkers(mapView);
		
		map.setInfoWindowAdapter(new PopupAdapter(getLayoutInflater(), markerIcons, currentLocation, FullMap.this));
		
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				// Only markers whose title differs from this text open DetailMap, and the place
				// for that marker is passed through the static MapHelper.place.
				if (!marker.getTitle().equalsIgnoreCase("I'm Here :)")) {
					Intent intent = new Intent(FullMap.this, DetailMap.class);
					MapHelper.place = markerIcons.get(marker.getId());
					startActivity(intent);
				}
			}
		});

		// The route is fetched only in single-place mode, once the map and currentLocation exist.
		if(!isAll){
			getPlaceRoute();
		}
	}
}
