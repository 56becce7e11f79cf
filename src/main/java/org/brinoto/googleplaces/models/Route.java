package org.brinoto.googleplaces.models;

import com.google.android.gms.maps.model.LatLng;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Asks the Directions web API for a route between two points.
 */
public class Route {

	/**
	 * The route as the API's XML, or null when it could not be had.
	 */
	public Document getDocument(LatLng start, LatLng end, String mode) {
		// Coordinates and mode go into the address unencoded; mode is a Directions travel mode
		// such as driving.
		String url = "https://maps.googleapis.com/maps/api/directions/xml?origin=" + start.latitude + ","
				+ start.longitude + "&destination=" + end.latitude + "," + end.longitude
				+ "&sensor=false&units=metric&mode=" + mode;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(connection.getInputStream());
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
