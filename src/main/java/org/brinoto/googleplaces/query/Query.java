/*
 * Subclasses add their parameters in the constructor and supply the endpoint. toString joins them
 * as endpoint?name=value&..., each value URL-encoded as UTF-8.
 */
package org.brinoto.googleplaces.query;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A request to the Places web API: its address and its URL-encoded parameters.
 */
public abstract class Query {

	protected QueryBuilder mQueryBuilder = new QueryBuilder();

	public void setKey(String key) {
		mQueryBuilder.addParameter("key", key);
	}

	public abstract String getUrl();

	@Override
	public String toString() {
		return getUrl() + "?" + mQueryBuilder.toString();
	}

	protected static class QueryBuilder {

		private StringBuilder mParameters = new StringBuilder();

		public void addParameter(String name, String value) {
			try {
				// The separator goes before every parameter but the first, so "a=1" then "b=2"
				// gives "a=1&b=2".
				if (mParameters.length() > 0)
					mParameters.append("&");
				mParameters.append(name).append("=").append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		@Override
		public String toString() {
			return mParameters.toString();
		}
	}
}
