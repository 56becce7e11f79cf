/*
 * Builds the inside of map info windows for the markers in the id-to-place table given by FullMap.
 * getInfoWindow returns null so the map keeps its default frame and calls getInfoContents for the
 * body. A known place shows its icon, opening text and distance from the shared GPS tracker, while
 * any other marker shows only its title.
 */
package veltera.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.veltera.motel.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Hashtable;

import org.brinoto.googleplaces.GPSTracker;
import org.brinoto.googleplaces.models.Place;

public class PopupAdapter implements GoogleMap.InfoWindowAdapter {
	private LayoutInflater inflater=null;
	/**
	 * The same table instance FullMap fills, so lookups see markers added by its addMarkers.
	 */
	private Hashtable<String, Place> markers;
	private GPSTracker userLocation;
	private Activity activity;

	/**
	 * Constructor method
	 * @param inflater
	 * @param markerIcons
	 * @param currentLoc
	 * @param activity
	 */
	PopupAdapter(LayoutInflater inflater, Hashtable<String, Place> markerIcons, GPSTracker currentLoc,
			Activity activity) {
		this.inflater=inflater;
		this.markers = markerIcons;
		userLocation = currentLoc;
		this.activity = activity;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return(null);
	}

	@Override
	public View getInfoContents(Marker marker) {
		View popup=inflater.inflate(R.layout.popup, null);

		TextView open = (TextView)popup.findViewById(R.id.openStatus); 
		TextView distance = (TextView)popup.findViewById(R.id.distance);  

		// The current-location marker has no entry in FullMap's table, so it takes the else
		// branch.
		Place place = markers.get(marker.getId());
		if (place != null) {
			ImageView image=(ImageView)popup.findViewById(R.id.icon);    
			image.setImageBitmap(place.getIcon());

			String openInfo = place.getIsOpen();
			String available = place.getAvailability();

			// The text is replaced only when both values are "no"; otherwise the raw value is
			// shown, e.g. "Open : yes".
			if(openInfo.equalsIgnoreCase("no") && available.equalsIgnoreCase("no")) {
				open.setText("Opening time not listed.");
			}else {
				open.setText("Open : " + openInfo );
			} 

			SharedPreferences sp = activity.getSharedPreferences("findPizza", Activity.MODE_PRIVATE);
			// Meters are shown as yards unless a meter unit is stored, labelled as Settings does
			// with the part before the slash. For example, 123.456 meters becomes "Distance :
			// 135.0 yards" by default and "Distance : 123.5 meter" for "meter/km".
			String unit = sp.getString("unit", "yards");
			double dist  = place.getDistanceTo(userLocation.getLocation()); 
			if (!unit.startsWith("meter"))
				dist = dist / 0.9144;
			dist = new BigDecimal(dist).setScale(1, RoundingMode.HALF_UP).doubleValue();
			distance.setText("Distance : " + Double.toString(dist) + " " + unit.split("/")[0]);
		} else {
			// Without a place, only the title line remains visible.
			open.setVisibility(View.GONE);  
			distance.setVisibility(View.GONE);
		}

		TextView title=(TextView)popup.findViewById(R.id.title);
		title.setText(marker.getTitle());

		return(popup);
	}
}
