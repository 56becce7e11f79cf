/*
 * Turns place searches, detail lookups and photo requests into Places web API URLs, each carrying
 * the key held here. Search and details go through sendRequest, which fetches the whole JSON
 * answer over HTTP and hands it to a result class that parses the status and fields. The photo
 * call only builds its URL.
 */
package org.brinoto.googleplaces;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.brinoto.googleplaces.models.DetailsResult;
import org.brinoto.googleplaces.models.PlacesResult;
import org.brinoto.googleplaces.query.DetailsQuery;
import org.brinoto.googleplaces.query.NearbySearchQuery;
import org.brinoto.googleplaces.query.PhotoQuery;
import org.brinoto.googleplaces.query.Query;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the Google Places web API, signing every query with the given key.
 */
public class GooglePlaces {

	private String mApiKey;

	public GooglePlaces(String apiKey, Context context) {
		mApiKey = apiKey;
	}

	/**
	 * Places of the given type within radius meters of the location.
	 */
	public PlacesResult getPlaces(String type, int radius, double lat, double lon)
			throws ClientProtocolException, JSONException, IOException {
		return new PlacesResult(sendRequest(new NearbySearchQuery(lat, lon, radius, type)));
	}

	public DetailsResult getPlaceDetails(String reference)
			throws ClientProtocolException, JSONException, IOException {
		return new DetailsResult(sendRequest(new DetailsQuery(reference)));
	}

	/**
	 * Gives the address of the photo; nothing is downloaded here.
	 */
	public String getPlacePhoto(String photoReference, int maxWidth, int maxHeight)
			throws ClientProtocolException, JSONException, IOException {
		PhotoQuery query = new PhotoQuery(photoReference, maxWidth, maxHeight);
		query.setKey(mApiKey);
		return query.toString();
	}

	private JSONObject sendRequest(Query query) throws JSONException, IOException {
		// The key is appended after the query's own parameters, e.g.
		// ...?location=45.52%2C-122.68&radius=457&type=T&key=K.
		query.setKey(mApiKey);
		HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
		try {
			// For HTTP error statuses getInputStream throws IOException, so those answers never
			// reach the JSON parser.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Reads in 4 KB chunks until read returns -1 at end of stream, holding the whole body
			// before decoding it as UTF-8.
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			return new JSONObject(body.toString("UTF-8"));
		} finally {
			// Runs on success and on any exception, so the connection is released either way.
			connection.disconnect();
		}
	}
}
