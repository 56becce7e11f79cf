package org.brinoto.googleplaces.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status every answer of the Places web API carries.
 */
public abstract class Result {

	public enum StatusCode {
		OK, ZERO_RESULTS, OVER_QUERY_LIMIT, REQUEST_DENIED, INVALID_REQUEST, NOT_FOUND, UNKNOWN_ERROR
	}

	private StatusCode mStatusCode;

	public Result(JSONObject json) throws JSONException {
		// An unknown status makes valueOf throw IllegalArgumentException, not JSONException. A
		// missing status throws JSONException.
		mStatusCode = StatusCode.valueOf(json.getString("status"));
	}

	public StatusCode getStatusCode() {
		return mStatusCode;
	}
}
