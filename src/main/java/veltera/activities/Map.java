/*
 * Main map screen: when the map is ready it checks network and location, marks the user's position
 * and searches nearby places of the configured type within MapHelper.RADIUS through GooglePlaces
 * on a worker thread. Results go into the static MapHelper.surroundingPlaces, which becomes an
 * empty array on a non-OK status or a caught request error. Each place's icon is read from a JPEG
 * cache on external storage or downloaded and saved there. Back on the UI thread markers are
 * added, bounds set, the list fragment shown and an app review prompted. Returning from Settings
 * reloads everything, and tapping the map opens FullMap with all places.
 */
package veltera.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veltera.motel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.brinoto.googleplaces.GPSTracker;
import org.brinoto.googleplaces.GooglePlaces;
import org.brinoto.googleplaces.models.Place;
import org.brinoto.googleplaces.models.PlacesResult;
import org.brinoto.googleplaces.models.Result;
import org.json.JSONException;

import veltera.helper.AlertHelper;
import veltera.helper.AppReviewHelper;
import veltera.helper.MapHelper;
import veltera.helper.NetworkHelper;

/**
 * This class implements map functionality
 */
@SuppressLint("ValidFragment")
public class Map extends FragmentActivity implements OnMapReadyCallback {
	
	private GoogleMap map; 
	private SupportMapFragment mapView;
	private GPSTracker currentLocation;
	/**
	 * Static, so it holds the banner of the most recently created Map activity.
	 */
	public static AdView adView;
	/**
	 * Created once per activity and only ever added to, so positions from earlier loads stay in it
	 * after a reload from Settings.
	 */
	private LatLngBounds.Builder builder = new LatLngBounds.Builder();
	private String google_map_api_key;
	private MapHelper mHelper;
	/**
	 * Static and set in addListFragment just before it is used there.
	 */
	private static WeakReference<Map> wrActivity = null;
	public ImageView imSetting;
	/**
	 * Root of the icon cache; the icons live under MapHelper.DIRECTORY/PlaceIcons below it.
	 */
	private String sdCardDirectory = Environment.getExternalStorageDirectory() + File.separator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.maps);
  
		adView = (AdView) findViewById(R.id.mapsAdView);
		imSetting = (ImageView) findViewById(R.id.imSetting);
		
		google_map_api_key = getResources().getString(R.string.google_map_key);
		
		mHelper = new MapHelper();
		mapView = ((SupportMapFragment) Map.this.getSupportFragmentManager().findFragmentById(R.id.map));
		mapView.getMapAsync(this); // call back will respond after map ready
		
		imSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Map.this, Settings.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// onActivityResult reloads the map whatever the request or result code is.
				startActivityForResult(intent, 1);		
			}
		});
	}
	
	/**
	 * Displays list of places closest to user 
	 */
	private void addListFragment(){	
		wrActivity = new WeakReference<Map>(Map.this);
		FragmentManager fm = wrActivity.get().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();		
		// Replacing an existing list after a reload keeps a single list fragment in the container.
		if(fm.findFragmentById(R.id.list_view_container) != null){
			ft.replace(R.id.list_view_container, new PlacesListFragment(MapHelper.surroundingPlaces));
		} else {
			ft.add(R.id.list_view_container, new PlacesListFragment(MapHelper.surroundingPlaces));
		}	
		// Runs from a posted callback after the load, so state loss is allowed rather than
		// throwing if the activity state was already saved.
		ft.commitAllowingStateLoss();
	}
		
	/**
	 * This method uses Google Places API 
	 * to find places that fulfill a given criteria
	 * @param mapFrag 
	 */
	public void addMarkers(final SupportMapFragment mapFrag){
		// Created on the UI thread so the posted runnable below updates the map there.
		final Handler handler = new Handler();
		final ProgressDialog dialog = ProgressDialog.show(Map.this, 
						null, "Fetching Places...");
		dialog.setCancelable(false);

		Thread t = new Thread() {
			public void run() {
				try {
					// Any exception not caught by the inner handlers lands in the outer catch,
					// which closes the dialog and skips the marker and list update.
					GooglePlaces googlePlaces = new GooglePlaces( 
						getResources().getString(R.string.server_places_api), Map.this);
				
					try {
						String placeType = getResources().getString(R.string.type);
						int radius = MapHelper.RADIUS;
						
						PlacesResult result = googlePlaces.getPlaces(placeType, radius, 
								currentLocation.getLatitude(), currentLocation.getLongitude());
						
						Log.d("result code", result.getStatusCode() + "");

						// Any status other than OK leaves an empty array rather than null, so
						// later readers can rely on length.
						if (result != null && result.getStatusCode() == Result.StatusCode.OK) {
							int index = 0;
							List<Place> places = result.getPlaces();
							// Sized to the result list, so index runs from 0 to size minus 1 as
							// the loop fills it.
							MapHelper.surroundingPlaces = new Place[places.size()];

							for (Place place : places) {
								MapHelper.surroundingPlaces[index] = place;
								LatLng latLng = new LatLng(place.getLatitude(), place.getLongitude());
								builder.include(latLng);
								// Icons are fetched one by one on this worker thread, so the
								// dialog stays up until every place has an icon attempt.
								getPlaceIcon(place, googlePlaces);
								index++;
							}
						} else {
							// there is no places found.
							MapHelper.surroundingPlaces = new Place[0];
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						MapHelper.surroundingPlaces = new Place[0];
					} catch (HttpHostConnectException e) {
						// A refused connection also leaves an empty list, without logging a stack
						// trace.
						MapHelper.surroundingPlaces = new Place[0];
					} catch (JSONException e) {
						e.printStackTrace();
						MapHelper.surroundingPlaces = new Place[0];
					} catch (IOException e) {
						e.printStackTrace();
						MapHelper.surroundingPlaces = new Place[0];
					}			

					// Posted only after surroundingPlaces is final, so the UI reads a complete
					// array.
					handler.post(new Runnable() {
						public void run() {
							dialog.dismiss();

							if (MapHelper.surroundingPlaces != null
									&& MapHelper.surroundingPlaces.length > 0) {
								for (int i = 0; i < MapHelper.surroundingPlaces.length; i++) {
									Place place = MapHelper.surroundingPlaces[i];
									mHelper.addMarker(map, place, builder);
								}
							}
							
							// Bounds and the list are set even with no places, and then the list
							// fragment shows its no-results text.
							mHelper.setMapBounds(mapFrag, map, builder);
							addListFragment();
							AppReviewHelper.reviewApp(Map.this);
						}
					});
				} catch (Exception e) {
					dialog.dismiss();
					e.printStackTrace();
				}
			}
		};
		
		t.start();
	}
	
	/**
	 * This method retrieves the icon of the place
	 * @param place
	 * @param googlePlaces
	 */
	private void getPlaceIcon(Place place, GooglePlaces googlePlaces) {	
		// A cache hit decodes the stored file; a miss downloads from a 100 by 100 photo URL built
		// by the Places client or from the plain icon URL, then saves it under the key. For
		// example an icon URL ending in /cafe.png gives key cafe.png and cache file cafe.png.jpg.
		Bitmap icon = null;
		
		try {
			String key;
			// A non-empty photo reference is preferred as the cache key. Otherwise the icon URL's
			// file name is used. The file name is the key plus ".jpg".
			if (!place.getPhotoReference().equals("")) {
				key = place.getPhotoReference();

			} else {
				key = new File(place.getIconUrl()).getName();
			}
			File img = new File(sdCardDirectory + MapHelper.DIRECTORY + File.separator + "PlaceIcons" 
						+ File.separator + key + ".jpg");

			if (!img.exists()) {
				String imageURL;
				if (!place.getPhotoReference().equals("")) {
					imageURL = googlePlaces.getPlacePhoto(place.getPhotoReference(), 100, 100);
				} else {
					imageURL = place.getIconUrl();
				}

				// An empty URL skips the download, so icon stays null and the place keeps its
				// current icon.
				if (!imageURL.equals("")) {
					URL url = new URL(imageURL);
					InputStream in = url.openConnection().getInputStream();
					icon = BitmapFactory.decodeStream(in);	
					in.close();
					saveImage(icon, key);
				}
			} else {
				icon = BitmapFactory.decodeFile(img.getPath());
			}

			// Only a decoded bitmap replaces the place's icon.
			if (icon != null) {
				place.setIcon(icon);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method saves the icon of a place to a specific directory
	 * @param bitMapImg
	 * @param imageName
	 */
	public void saveImage(Bitmap bitMapImg, String imageName){
		try{
			// mkdir makes one level at a time, so the parent is created before PlaceIcons; both
			// calls change nothing if the folders already exist.
			new File(sdCardDirectory + MapHelper.DIRECTORY).mkdir(); 
			new File(sdCardDirectory + MapHelper.DIRECTORY 
					+ File.separator + "PlaceIcons").mkdir();

			File file = new File(sdCardDirectory + MapHelper.DIRECTORY 
					+ File.separator + "PlaceIcons" + File.separator + imageName + ".jpg");

			FileOutputStream out = new FileOutputStream(file);
			try{
				// Always written as JPEG at quality 90 under a .jpg name, matching the path
				// getPlaceIcon checks for a cache hit.
				bitMapImg.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			}finally{
				out.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		if(!NetworkHelper.isAvailable(this)) {
			AlertHelper.showAlert(this, "No Connectivity!", 
				"Please check your internet connection and try again.");
		}else {
			// All markers are removed before redrawing, and this needs map and currentLocation
			// from onMapReady.
			map.clear();
			mHelper.addCurrentLocationMarker(map, currentLocation, builder);	
			addMarkers(mapView);
		}
	}
	
	/**
	 * This method fires when map is ready within view
	 * @param googleMap
	 */
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		
		// Any tap on the map outside a marker opens FullMap in all-places mode, which reads
		// MapHelper.surroundingPlaces.
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			public void onMapClick(LatLng arg0) {
				Intent intent = new Intent(Map.this, FullMap.class);
				intent.putExtra("isAll", true);
				startActivity(intent);
			}
		});
		
        // The tracker is created before the checks, so the location-detected flag is read after
        // it.
        currentLocation = new GPSTracker(this);	
        if(!NetworkHelper.isAvailable(Map.this)) {
			AlertHelper.showAlert(Map.this, "No Connectivity!", 
				"Please check your internet connection and try again.");
        }else {
			if(!NetworkHelper.locationDetected) {
				AlertHelper.showAlert(Map.this, "Connection Problem!", 
					"Your location could not be detected.");
			} else{
				// Same reload sequence as onActivityResult: clear, own-location marker, then the
				// asynchronous place search.
				map.clear();
				mHelper.addCurrentLocationMarker(map, currentLocation, builder);	
				addMarkers(mapView);		
			}
		}
	}
}
