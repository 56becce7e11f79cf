/*
 * Nearby-search request: the point goes as one "lat,lon" parameter, encoded e.g. as
 * 45.52%2C-122.68, with the radius in meters and a place type.
 */
package org.brinoto.googleplaces.query;

public class NearbySearchQuery extends Query {

	public NearbySearchQuery(double lat, double lon, int radius, String type) {
		mQueryBuilder.addParameter("location", lat + "," + lon);
		mQueryBuilder.addParameter("radius", Integer.toString(radius));
		mQueryBuilder.addParameter("type", type);
	}

	@Override
	public String getUrl() {
		return "https://maps.googleapis.com/maps/api/place/nearbysearch/json";
	}

}
