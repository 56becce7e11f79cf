/*
 * Puts place and current-location markers on a Google map, feeding each point into a shared
 * LatLngBounds.Builder, then fits the camera to those bounds. It also draws a Directions route as
 * a polyline. Static fields hold the search radius (500 × 0.9144 = 457.2, cast to 457 meters) and
 * the places that screens share.
 */
package veltera.helper;

import android.graphics.Color;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.brinoto.googleplaces.GPSTracker;
import org.brinoto.googleplaces.models.Place;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Markers, bounds and routes on a map, and the places the screens share.
 */
public class MapHelper {

	/**
	 * Search radius in meters; Settings' first value, 500 yards.
	 */
	public static int RADIUS = (int) (500 * 0.9144);
	public static final String DIRECTORY = "MotelFinder";
	/**
	 * Static, so one screen sets them and another reads them; they stay null until first assigned.
	 */
	public static Place[] surroundingPlaces;
	public static Place place;

	public Marker addMarker(GoogleMap map, Place place, LatLngBounds.Builder builder) {
		LatLng latLng = new LatLng(place.getLatitude(), place.getLongitude());
		MarkerOptions options = new MarkerOptions().position(latLng).title(place.getName());
		// Without a bitmap the map's default marker is used.
		if (place.getIcon() != null)
			options.icon(BitmapDescriptorFactory.fromBitmap(place.getIcon()));
		// This point is what lets setMapBounds fit the marker. Add markers first, since build
		// throws IllegalStateException on an empty builder.
		builder.include(latLng);
		return map.addMarker(options);
	}

	public void addCurrentLocationMarker(GoogleMap map, GPSTracker location, LatLngBounds.Builder builder) {
		LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
		builder.include(latLng);
		map.addMarker(new MarkerOptions().position(latLng).title("I'm Here :)"));
	}

	public void setMapBounds(SupportMapFragment mapFrag, GoogleMap map, LatLngBounds.Builder builder) {
		// The map view must already be laid out, because its width and height size the bounds; 40
		// is the padding in pixels.
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
				mapFrag.getView().getWidth(), mapFrag.getView().getHeight(), 40));
	}

	/**
	 * Draws the route of a Directions answer through the start of each step and the end of the
	 * last one; a null document draws nothing.
	 */
	public void showMapRoute(GoogleMap map, Document doc) {
		if (doc == null)
			return;
		NodeList steps = doc.getElementsByTagName("step");
		PolylineOptions route = new PolylineOptions().width(5).color(Color.BLUE);
		// Each step adds its start, and the last step also adds its end, so N steps give N+1
		// points; two steps give three.
		for (int i = 0; i < steps.getLength(); i++) {
			Element step = (Element) steps.item(i);
			route.add(point(step, "start_location"));
			if (i == steps.getLength() - 1)
				route.add(point(step, "end_location"));
		}
		map.addPolyline(route);
	}

	private LatLng point(Element step, String name) {
		// Takes the first element with that name, then its first lat and lng; a missing one ends
		// in an exception.
		Element location = (Element) step.getElementsByTagName(name).item(0);
		return new LatLng(
				Double.parseDouble(location.getElementsByTagName("lat").item(0).getTextContent()),
				Double.parseDouble(location.getElementsByTagName("lng").item(0).getTextContent()));
	}
}
