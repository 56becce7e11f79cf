package org.brinoto.googleplaces.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Places details answer: its status and, when present, the place's details.
 */
public class DetailsResult extends Result {

	private PlaceDetails mDetails;

	/**
	 * Details are kept only when the answer has a result, e.g. not for NOT_FOUND.
	 */
	public DetailsResult(JSONObject json) throws JSONException {
		super(json);
		if (json.has("result"))
			mDetails = new PlaceDetails(json.getJSONObject("result"));
	}

	/**
	 * Null when the answer had no result.
	 */
	public PlaceDetails getDetails() {
		return mDetails;
	}
}
