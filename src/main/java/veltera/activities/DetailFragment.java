/*
 * Fills the detail drawer of the hosting activity once that activity exists. onActivityCreated
 * finds views in the activity's layout rather than in a view of its own, then sets the title,
 * icon, star rating, address, phones, website, open status and today's hours. Name, icon, rating
 * and address come from the shared MapHelper.place, while phone numbers, website, status and
 * timings come from the DetailsResult given to the constructor. Most views are null-checked, so
 * the same code serves layouts that lack some of them.
 */
package veltera.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltera.motel.R;

import java.util.Date;

import org.brinoto.googleplaces.models.DetailsResult;
import org.brinoto.googleplaces.models.PlaceTiming;

import veltera.helper.MapHelper;
import veltera.helper.MemoryHelper;
import veltera.helper.UtilityHelper;

/**
 * Holds the details passed into its constructor, and is retained when its activity is recreated,
 * e.g. on rotation, so the system reuses it rather than calling a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class DetailFragment extends Fragment{
	
	private DetailsResult placeDetail;
	/**
	 * The five star views are looked up again on each ratePlace call.
	 */
	private ImageView ratingstar1;
	private ImageView ratingstar2;
	private ImageView ratingstar3;
	private ImageView ratingstar4;
	private ImageView ratingstar5;
	
	@SuppressLint("ValidFragment")
	public DetailFragment(DetailsResult detail){
		placeDetail = detail;
		setRetainInstance(true);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// map_detail_title is tried first, and full_map_title only if that is absent; only the
		// fallback branch checks MapHelper.place for null.
		TextView title = (TextView)getActivity().findViewById(R.id.map_detail_title);
		if(title!=null){
			title.setText(MapHelper.place.getName());
		}
		else
		{
			title = (TextView)getActivity().findViewById(R.id.full_map_title);
			if(title != null && MapHelper.place != null){
				title.setText(MapHelper.place.getName());
			}
		}
		
		ImageView placeIcon = (ImageView)getActivity().findViewById(R.id.place_icon);
		if(placeIcon != null){
		placeIcon.setImageBitmap(MapHelper.place.getIcon());}

		// The rating is truncated inside ratePlace, so 3.9 lights three stars.
		ratePlace(MapHelper.place.getRating());
		
		TextView address = (TextView)getActivity().findViewById(R.id.addressVal);
		// An empty address leaves the view's existing text as it is.
		if(address != null && !MapHelper.place.getAddress().equals("")){
			address.setText(": "+MapHelper.place.getAddress());
		}
		
		TextView phone = (TextView)getActivity().findViewById(R.id.phoneVal);
		if(phone != null && !placeDetail.getDetails().getPhoneNumber().equals("")){
			phone.setText(": "+placeDetail.getDetails().getPhoneNumber());
			// Tapping dials through UtilityHelper, and the number is read again from placeDetail
			// at tap time.
			phone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
		UtilityHelper.dialNumber(getActivity(),placeDetail.getDetails().getPhoneNumber());					
					
				}
			});
		}
		TextView phone2 = (TextView)getActivity().findViewById(R.id.phoneVal2);
		// Shows the international form of the number, which can also be tapped to dial.
		if(phone2 != null && !placeDetail.getDetails().getInternationalPhoneNumber().equals("")){
			phone2.setText(": "+placeDetail.getDetails().getInternationalPhoneNumber());
			phone2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
		UtilityHelper.dialNumber(getActivity(),placeDetail.getDetails().getInternationalPhoneNumber());					
					
				}
			});
		}
		TextView website = (TextView)getActivity().findViewById(R.id.websiteVal);
		// Like the phone fields, the website is shown and opened only when it is non-empty.
		if(website != null && !placeDetail.getDetails().getWebsite().equals("")){
			website.setText(": "+placeDetail.getDetails().getWebsite());
			website.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					try{
						// Opens the site in the app's WebPage activity under the extra key weburl;
						// any exception from starting it is swallowed.
						Intent webIntent = new Intent(getActivity(),WebPage.class);						
						webIntent.putExtra("weburl", placeDetail.getDetails().getWebsite());
						startActivity(webIntent);
					}catch(Exception e){e.getStackTrace();}
					
				}
			});
		}
		
		ImageView open_status = (ImageView)getActivity().findViewById(R.id.iv_status);
		// Only an exact "No" switches to the offline_status icon; any other value keeps the
		// layout's icon.
		if(open_status != null && placeDetail.getDetails().getIsOpen().equals("No")){
			open_status.setImageDrawable(getResources().getDrawable(R.drawable.offline_status));
		}
		
			TextView OpenHrs = (TextView)getActivity().findViewById(R.id.opening_hrs_Val);
			// With timings, only the hours view is filled; without them, only is_open_Val is set,
			// to ": Status".
			if(placeDetail != null && placeDetail.getDetails().hasTimings()){
				if(OpenHrs != null){
					// Date.getDay() gives the local weekday, Sunday 0 to Saturday 6, which is
					// matched against each timing's day.
					Date date = new Date();
					String OpenHrsVal = "";
					for(PlaceTiming timing : placeDetail.getDetails().getTimings()){
						if(timing.getDay() == date.getDay()){
							
							// Every period for today is appended, so two periods give "o1 to c1  ,
							// o2 to c2  ,  " with the trailing separator; no match leaves just ":
							// ".
							OpenHrsVal = OpenHrsVal+timing.getOpeningTime()+" to "+timing.getClosingTime()+"  ,  ";
					    
					}}
					OpenHrs.setText(": "+OpenHrsVal);
				}
				
				
			}
			else{
				TextView isOpen = (TextView)getActivity().findViewById(R.id.is_open_Val);
				if(isOpen != null){
					 isOpen.setText(": Status");
				}}
		//show advert in the empty space of the page
			UtilityHelper.showAds(getActivity());
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Passes the activity's rootView, found through getActivity, not a view owned by this
		// fragment.
		MemoryHelper.cleanMemory(getActivity().findViewById(R.id.rootView));
		
	}
	
	/**
	 * Whitens stars up to the truncated rating and leaves the rest as they are in the layout; only
	 * ratingstar1 is null-checked, so the other four must exist whenever the first does.
	 */
	public void ratePlace(double place_rating){
		ratingstar1 = (ImageView)getActivity().findViewById(R.id.rating_star1);
		ratingstar2 = (ImageView)getActivity().findViewById(R.id.rating_star2);
		ratingstar3 = (ImageView)getActivity().findViewById(R.id.rating_star3);
		ratingstar4 = (ImageView)getActivity().findViewById(R.id.rating_star4);
		ratingstar5 = (ImageView)getActivity().findViewById(R.id.rating_star5);
		
		if(ratingstar1 != null){
			int rating = (int)place_rating;
			// 4.6 becomes 4 and whitens stars one to four; values outside 1 to 5, such as 0, match
			// no case and change nothing.
			switch(rating){
			case 1 :ratingstar1.setImageDrawable(getResources().getDrawable(R.drawable.white_star));
					break;
			case 2 :ratingstar1.setImageDrawable(getResources().getDrawable(R.drawable.white_star));
					ratingstar2.setImageDrawable(getResources().getDrawable(R.drawable.white_star));
					break;
			case 3 :ratingstar1.setImageDrawable(getResources().getDrawable(R.drawable.white_star));
					ratingstar2.setImageDrawable(getResources().getDrawable(R.drawable.white_star));
					ratingstar3.setImageDrawable(getResources().getDrawable(R.drawable.white_star));
					break;
			case 4 :ratingstar1.setImageDrawable(getResources().getDrawable(R.drawable.white_star));
					ratingstar2.setImageDrawable(getResources().getDrawable(R.drawable.white_star));
					ratingstar3.setImageDrawable(getResources().getDrawable(R.drawable.white_star));
					ratingstar4.setImageDrawable(getResources().getDrawable(R.drawable.white_star));
					break;
			case 5 :ratingstar1.setImageDrawable(getResources().getDrawable(R.drawable.white_star));
					ratingstar2.setImageDrawable(getResources().getDrawable(R.drawable.white_star));
					ratingstar3.setImageDrawable(getResources().getDrawable(R.drawable.white_star));
					ratingstar4.setImageDrawable(getResources().getDrawable(R.drawable.white_star));
					ratingstar5.setImageDrawable(getResources().getDrawable(R.drawable.white_star));
					break;
			}
		}
	
}
}
