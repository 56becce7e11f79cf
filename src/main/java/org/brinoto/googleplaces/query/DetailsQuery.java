/*
 * Details request for one place, named by the reference from a nearby-search result.
 */
package org.brinoto.googleplaces.query;

public class DetailsQuery extends Query {

	public DetailsQuery(String reference) {
		mQueryBuilder.addParameter("reference", reference);
	}

	@Override
	public String getUrl() {
		return "https://maps.googleapis.com/maps/api/place/details/json";
	}

}
