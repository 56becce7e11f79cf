/*
 * Parses a nearby-search answer: the status through Result, then each entry of results into a
 * Place. A missing array gives an empty list; one malformed entry fails the whole parse.
 */
package org.brinoto.googleplaces.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesResult extends Result {

	private List<Place> mPlaces = new ArrayList<Place>();

	public PlacesResult(JSONObject json) throws JSONException {
		super(json);
		JSONArray results = json.optJSONArray("results");
		for (int i = 0; results != null && i < results.length(); i++) {
			mPlaces.add(new Place(results.getJSONObject(i)));
		}
	}

	public List<Place> getPlaces() {
		return mPlaces;
	}
}
