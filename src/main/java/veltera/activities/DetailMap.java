/*
 * Shows a map with markers for the current location and the shared MapHelper.place, then fetches
 * that place's details and a driving route on a background thread. onCreate sets up the map,
 * markers and bounds through MapHelper before getPlaceDetail starts the fetch. The worker thread
 * writes detail and doc, and a Handler posts the result back, which draws the route and adds a
 * DetailFragment to the place_details container. A non-cancelable ProgressDialog covers the whole
 * fetch, and tapping the map opens FullMap.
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
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veltera.motel.R;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.brinoto.googleplaces.GPSTracker;
import org.brinoto.googleplaces.GooglePlaces;
import org.brinoto.googleplaces.models.DetailsResult;
import org.brinoto.googleplaces.models.Result;
import org.brinoto.googleplaces.models.Route;
import org.json.JSONException;
import org.w3c.dom.Document;

import veltera.helper.AlertHelper;
import veltera.helper.MapHelper;

public class DetailMap extends FragmentActivity {
	
	private SupportMapFragment mapView;
	private GoogleMap map;
	/**
	 * Every marker position is added to this before setMapBounds reads it, so the map fits them
	 * all.
	 */
	private LatLngBounds.Builder builder = new LatLngBounds.Builder();
	private GPSTracker currentLocation;
	private DetailsResult detail;
	private MapHelper mHelper;
	/**
	 * Written by the worker thread and read by the posted Runnable; it is left unchanged unless
	 * the details call returns status OK.
	 */
	private Document doc;
	/**
	 * Set to this activity on each getPlaceDetail call; the posted Runnable takes the fragment
	 * manager from it.
	 */
	private static WeakReference<DetailMap> wrActivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.place_detail);
		
		mHelper = new MapHelper();
		
		mapView = (SupportMapFragment) getSupportFragmentManager()
		    .findFragmentById(R.id.detail_map);

		map = mapView.getMap();
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		
		// Get the current location
		
		currentLocation = new GPSTracker(DetailMap.this);


		// Add marker to the current location
	   mHelper.addCurrentLocationMarker(map, currentLocation, builder);
			
		
		// Add selected place marker

		if (MapHelper.place != null) {
			
			mHelper.addMarker(map,MapHelper.place,builder);
				
		}
		
		// Runs after both markers are added, so the bounds cover them.
		mHelper.setMapBounds(mapView,map,builder);
		
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng arg0) {
				
				Intent intent = new Intent(DetailMap.this, FullMap.class);
				startActivity(intent);
			}
		});
		
		getPlaceDetail();
	}
	
	/**
	 * Show place detail in map and bottom drawer
	 */
	
	public void getPlaceDetail(){
		
		// Bound to the calling thread's looper, so getPlaceDetail must run on the main thread, as
		// it does from onCreate, for the posted dialog and fragment work to land there.
		final Handler handler = new Handler();
		wrActivity = new WeakReference<DetailMap>(this);
		
		final ProgressDialog dialog = ProgressDialog.show(this, null, "Fetching Details...");
		// Because the dialog cannot be cancelled, the user waits until the posted Runnable or the
		// outer catch dismisses it.
		dialog.setCancelable(false);
		
		new Thread(new Runnable() {

			@Override
			public void run() {

				


				try {
					
					GooglePlaces client = new GooglePlaces("YOUR_API_KEY",DetailMap.this);

					// HttpHostConnectException is an IOException, so it must stay caught before
					// IOException; it is dropped without logging.
					try {
						
						detail = client.getPlaceDetails(MapHelper.place.getReference());
						
						if (detail != null) {
							
							if (detail.getStatusCode() == Result.StatusCode.OK) {
								
								
								// Get coordinates of the place
								
								LatLng placeLatLong = new LatLng(MapHelper.place.getLatitude(),MapHelper.place.getLongitude());
								
							    // The route is requested only for an OK detail, from the tracker's
							    // position at this moment to the place.
							    Route route = new Route();
							    
							    // The starting point we want to initially show
							    
							    LatLng currentLoc = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
							    
							    // Get all possible routes from our current location to the selected place
							    
							    doc = route.getDocument(currentLoc, placeLatLong, "driving");
							    
								
							}
						}
						
						

					} catch (ClientProtocolException e) {
						
						e.printStackTrace();

					} catch (HttpHostConnectException ex) {
						
						

					} catch (JSONException e) {

						e.printStackTrace();

					} catch (IOException e) {
						
						e.printStackTrace();

					} 

					// Posted even after a caught network error, so the dialog is dismissed and the
					// user is told when no details came back.
					handler.post(new Runnable() {

						@Override
						public void run() {
							
							dialog.dismiss();
							
							// Called before the status check, so it also runs after a failed
							// fetch, with doc left as it was (null on the first run).
							mHelper.showMapRoute(map,doc);
							
							if (detail == null || detail.getStatusCode() != Result.StatusCode.OK) {
								AlertHelper.showAlert(DetailMap.this, "Connection Problem!",
									"The details of this place could not be fetched.");
								return;
							}
							
							// show the detail in the drawer


							FragmentManager fm = wrActivity.get().getSupportFragmentManager();
							FragmentTransaction ft = fm.beginTransaction();
							ft.add(R.id.place_details,new DetailFragment(detail));
							// Lets the add go through even if the activity saved its state during
							// the fetch, though the added fragment is then not part of that saved
							// state.
							ft.commitAllowingStateLoss();

						}
					});

				} catch (Exception e) {
					
					// Any other exception, e.g. a null MapHelper.place or a failure in the
					// GooglePlaces constructor, ends up here: the dialog is dismissed and no alert
					// is shown.
					dialog.dismiss();
					
					e.printStackTrace();
				}

			}

		}).start();

	}

}
