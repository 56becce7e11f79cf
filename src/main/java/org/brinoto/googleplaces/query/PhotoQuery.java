/*
 * Builds a request to the Places photo endpoint by adding photoreference to the inherited
 * mQueryBuilder, plus maxwidth and maxheight only when they are positive; getUrl supplies the base
 * address.
 */
package org.brinoto.googleplaces.query;

public class PhotoQuery extends Query {

	public PhotoQuery(String reference, int width, int height) {
		
		if(width>0)
			setMaxWidth(width);
		if(height >0)
			setMaxHeight(height);
		setReference(reference);
	}
	
	public void setReference(String reference){
		mQueryBuilder.addParameter("photoreference", reference);
	}
	
	public void setMaxWidth(int width){
		mQueryBuilder.addParameter("maxwidth", Integer.toString(width));
	}
	
	public void setMaxHeight(int height){
		mQueryBuilder.addParameter("maxheight", Integer.toString(height));
	}
	@Override
	public String getUrl() {
		return "https://maps.googleapis.com/maps/api/place/photo";
	}

}
