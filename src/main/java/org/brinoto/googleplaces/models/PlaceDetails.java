/*
 * Reads phone numbers, website and opening hours from a details result, turning each entry of the
 * periods array into a PlaceTiming, in array order.
 */
package org.brinoto.googleplaces.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields of a details answer that the detail screen shows; an absent text is "".
 */
public class PlaceDetails {

	private String mPhoneNumber;
	private String mInternationalPhoneNumber;
	private String mWebsite;
	/**
	 * Capitalised "Yes"/"No", unlike the lower-case values in Place.
	 */
	private String mIsOpen = "No";
	private List<PlaceTiming> mTimings = new ArrayList<PlaceTiming>();

	public PlaceDetails(JSONObject json) {
		mPhoneNumber = json.optString("formatted_phone_number");
		mInternationalPhoneNumber = json.optString("international_phone_number");
		mWebsite = json.optString("website");
		JSONObject hours = json.optJSONObject("opening_hours");
		if (hours != null) {
			if (hours.optBoolean("open_now"))
				mIsOpen = "Yes";
			JSONArray periods = hours.optJSONArray("periods");
			// The null check in the loop condition covers hours without periods, leaving the list
			// empty and hasTimings false.
			for (int i = 0; periods != null && i < periods.length(); i++) {
				mTimings.add(new PlaceTiming(periods.optJSONObject(i)));
			}
		}
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public String getInternationalPhoneNumber() {
		return mInternationalPhoneNumber;
	}

	public String getWebsite() {
		return mWebsite;
	}

	public String getIsOpen() {
		return mIsOpen;
	}

	public boolean hasTimings() {
		return !mTimings.isEmpty();
	}

	public List<PlaceTiming> getTimings() {
		return mTimings;
	}
}
