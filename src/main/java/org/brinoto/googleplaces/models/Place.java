/*
 * Parses one nearby-search result. Name, coordinates and reference are required and throw
 * JSONException when missing, while rating, address, icon URL, photo and hours fall back to
 * defaults. The icon bitmap is not parsed: callers set it afterwards.
 */
package org.brinoto.googleplaces.models;

import android.graphics.Bitmap;
import android.location.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One place of a nearby search. Open state and availability are "yes" or "no".
 */
public class Place {

	private String mName;
	private double mLatitude;
	private double mLongitude;
	private double mRating;
	private String mAddress;
	private String mReference;
	private String mPhotoReference = "";
	private String mIconUrl;
	private String mIsOpen = "no";
	private String mAvailability = "no";
	private Bitmap mIcon;

	public Place(JSONObject json) throws JSONException {
		mName = json.getString("name");
		JSONObject location = json.getJSONObject("geometry").getJSONObject("location");
		mLatitude = location.getDouble("lat");
		mLongitude = location.getDouble("lng");
		// optDouble and optString give 0 and "" for absent keys, so an unrated place reads as 0.
		mRating = json.optDouble("rating", 0);
		mAddress = json.optString("vicinity");
		mReference = json.getString("reference");
		mIconUrl = json.optString("icon");
		JSONArray photos = json.optJSONArray("photos");
		// Only the first photo's reference is kept; an empty or absent array leaves "".
		if (photos != null && photos.length() > 0)
			mPhotoReference = photos.getJSONObject(0).getString("photo_reference");
		// Opening hours are listed only for some places; open_now tells whether they are open.
		JSONObject hours = json.optJSONObject("opening_hours");
		if (hours != null) {
			// Availability only says that hours are listed. Open stays "no" unless open_now is
			// true, so a place without hours is both unavailable and closed.
			mAvailability = "yes";
			if (hours.optBoolean("open_now"))
				mIsOpen = "yes";
		}
	}

	public String getName() {
		return mName;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public double getRating() {
		return mRating;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getReference() {
		return mReference;
	}

	public String getPhotoReference() {
		return mPhotoReference;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public Bitmap getIcon() {
		return mIcon;
	}

	public void setIcon(Bitmap icon) {
		mIcon = icon;
	}

	public String getIsOpen() {
		return mIsOpen;
	}

	public String getAvailability() {
		return mAvailability;
	}

	/**
	 * Distance in meters from the given location.
	 */
	public double getDistanceTo(Location from) {
		// The provider name of this temporary Location plays no part; distanceTo returns float
		// meters, widened to double.
		Location here = new Location("");
		here.setLatitude(mLatitude);
		here.setLongitude(mLongitude);
		return from.distanceTo(here);
	}
}
