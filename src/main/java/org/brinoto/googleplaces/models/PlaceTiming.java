/*
 * Holds one day's opening and closing times, parsed from a JSON period that has an open object and
 * may have a close object, and formats them as 12-hour strings. Each time is kept as an hhmm
 * integer, so 1730 means 17:30. It is Parcelable: the private Parcel constructor reads day, then
 * closing, then opening, the order writeToParcel writes them, so the two must change together.
 * Values that were never parsed stay 0.
 */
package org.brinoto.googleplaces.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceTiming implements Parcelable {
	/**
	 * 0 when the JSON had no close object, which getClosingTime reports as not available.
	 */
	private int mClosingTime=0;
	private int mOpeningTime=0;
    /**
     * Callers compare this with Date.getDay(), which counts Sunday as 0.
     */
    private int mDay=0;
	
	
	public static final Parcelable.Creator<PlaceTiming> CREATOR
			= new Parcelable.Creator<PlaceTiming>() {
		public PlaceTiming createFromParcel(Parcel in) {
			return new PlaceTiming(in);
		}

		public PlaceTiming[] newArray(int size) {
			return new PlaceTiming[size];
		}
	};
	private PlaceTiming(Parcel in) {
		mDay = in.readInt();
		mClosingTime = in.readInt();
		mOpeningTime = in.readInt();
		
	}
	public PlaceTiming(JSONObject jsonTime) {
		try {
			// If open or its day is missing, the JSONException skips the remaining steps, so
			// closing and opening both stay 0; a time string that is not a number throws
			// NumberFormatException, which this catch does not handle.
			mDay = jsonTime.getJSONObject("open").getInt("day");
			if(jsonTime.has("close"))
				mClosingTime = Integer.parseInt(jsonTime.getJSONObject("close").getString("time"));
			mOpeningTime = Integer.parseInt(jsonTime.getJSONObject("open").getString("time"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mDay);
		out.writeInt(mClosingTime);
		out.writeInt(mOpeningTime);
		
	}

	public String getClosingTime() {
		
		// Values under 100 have hour zero; 0, which a missing close leaves, is not available.
		if(mClosingTime/100 == 0){
			if(mClosingTime % 100 == 0)
				return "not available";
			else
			    return "00 "+mClosingTime % 100 + " AM";
			}
		else
			if(mClosingTime != 0){
				// From noon on, hours 12 to 23 read as 12 and 1 to 11 PM, so 1230 gives "12 30 PM".
				if(mClosingTime>=1200){
				if(mClosingTime % 100 == 0){
					
					// Maps hours 12 to 23 onto 12 and 1 to 11: for 1700, (17-1)%12+1 = 5, giving
					// "5 00 PM".
					int hour = (mClosingTime/100 - 1) % 12 + 1;
					return hour+" 00 PM";
				}
				else{
					int hour = (mClosingTime/100 - 1) % 12 + 1;
					return hour+" "+mClosingTime % 100 + " PM";
				}
				}
				else{	
					if(mClosingTime % 100 == 0){
						
						return mClosingTime/100+" 00 AM";
					}
					else{
						// 905 gives "9 5 AM", since the minutes are not padded.
						return mClosingTime/100 +" "+mClosingTime % 100 + " AM";
					}
					
				}
			}
				else
					return "not available";
			
	}

	public void setClosingTime(int mClosingTime) {
		this.mClosingTime = mClosingTime;
	}

	/**
	 * Same hhmm split as getClosingTime, but 0 is midnight here, as an opening is always given.
	 */
	public String getOpeningTime() {
		if(mOpeningTime/100 == 0){
			
		    if(mOpeningTime%100 == 0)
		    	return "00 00 AM";
		    else
		    	return "00 "+mOpeningTime%100+" AM";
		}
		    
		 
		else{
			if(mOpeningTime != 0){
			if(mOpeningTime>=1200){
				if(mOpeningTime%100 == 0){
					
					// 1200 gives (12-1)%12+1 = 12, so "12 00 PM".
					int hour = (mOpeningTime/100 - 1) % 12 + 1;
					return hour+" 00 PM";
				}
				else{
					int hour = (mOpeningTime/100 - 1) % 12 + 1;
					return hour+" "+mOpeningTime%100+" PM";
				}
				
			}
			else{
				if(mOpeningTime%100 == 0){
					
					return mOpeningTime/100+" 00 AM";		
				}
				else{
					return mOpeningTime/100+" "+mOpeningTime%100+" AM";
				}
			}
		}
		else
			return "not available";
		}
	}

	public void setOpeningTime(int mOpeningTime) {
		this.mOpeningTime = mOpeningTime;
	}
	public int getDay() {
		return mDay;
	}

	public void setDay(int mDay) {
		this.mDay = mDay;
	}

}
