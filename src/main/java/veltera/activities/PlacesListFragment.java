/*
 * Lists the places it is given, one row per place, and shows the no-results text instead of the
 * list when the array is empty. Each row shows the place's icon and name, the distance from a
 * fresh GPS reading in miles or kilometres by the stored "unit" preference, and an offline icon
 * when the place is reported closed. Tapping a row stores the place in MapHelper.place and opens
 * DetailMap. Ads are shown once the activity is created.
 */
package veltera.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltera.motel.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.brinoto.googleplaces.GPSTracker;
import org.brinoto.googleplaces.models.Place;

import veltera.helper.MapHelper;
import veltera.helper.UtilityHelper;

@SuppressLint("ValidFragment")
public class PlacesListFragment extends ListFragment {

	private ListAdapter adapter;
	private Place[] place;
	
	/**
	 * Constructor method
	 * @param places
	 */
	@SuppressLint("ValidFragment")
	public PlacesListFragment(Place[] places) {
		// The array is kept as given, and the adapter reads the same array. The fragment is
		// retained when its activity is recreated, e.g. on rotation.
		place = places;	
		setRetainInstance(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Built here rather than in the constructor because it needs the activity; the array must
		// be non-null, and Map passes an empty array when nothing is found.
		adapter = new ListAdapter(getActivity(), R.layout.places_list_cell, place);
		setListAdapter(adapter);
		// These views are looked up in the activity's layout, not the fragment's own view.
		TextView noresult = (TextView) getActivity().findViewById(R.id.noRecordFound);
		
		if (place.length == 0) {
			noresult.setVisibility(View.VISIBLE);
			ListView list = (ListView) getActivity().findViewById(R.id.list_view);
			list.setVisibility(View.GONE);			
		} else {
			noresult.setVisibility(View.GONE);
			// Dividers and the cache colour hint are cleared only when there are rows to show.
			getListView().setDivider(null);
			getListView().setDividerHeight(0);
			getListView().setCacheColorHint(0);		
			getListView().setScrollbarFadingEnabled(false);			
		}
		
		UtilityHelper.showAds(getActivity());
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * This is the adapter class for the ListView
	 */
	public class ListAdapter extends ArrayAdapter<Place> {
		
		/**
		 * The same array instance given to the fragment, indexed directly by row position.
		 */
		protected Place[] placeDetail;
		protected Activity context;
		protected int textViewResourceId; 
		
		public ListAdapter(Activity context, int textViewResourceId, Place[] place) {
			super(context, textViewResourceId, place);	
			placeDetail = place;
			this.textViewResourceId = textViewResourceId;
			this.context = context;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@SuppressWarnings("unused")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
		
			if(view == convertView) {
				LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflator.inflate(textViewResourceId, parent, false);
			}

			// A null entry is returned as an inflated row with no data filled in.
			if (placeDetail[position] != null) {
				final Place place = placeDetail[position];			
				ImageView icon = (ImageView) view.findViewById(R.id.place_icon);
				icon.setImageBitmap(place.getIcon());
				
				ImageView status = (ImageView) view.findViewById(R.id.iv_status);
				TextView place_distance = (TextView) view.findViewById(R.id.record_distance);
				
				RelativeLayout row = (RelativeLayout) view.findViewById(R.id.my_day_cell_container);
				// The position is stored as a string tag on the row container.
				row.setTag(position + "");
				
				TextView recordName = (TextView) view.findViewById(R.id.record_name);
				recordName.setText(place.getName());
				
				// Same preference file and "unit" key as PopupAdapter; the default here is
				// "yard/mile".
				SharedPreferences sp = context.getSharedPreferences("findPizza", Activity.MODE_PRIVATE);
				String unit = sp.getString("unit", "yard/mile");
				
				// A new tracker per row, so each row measures from the reading at the time it is
				// drawn.
				GPSTracker userLocation = new GPSTracker(context);
				double dist  = place.getDistanceTo(userLocation.getLocation());
				
				if(unit.equals("yard/mile")) {
					// A mile is 1760 yards of 0.9144 meters, e.g. 2414 / 1609.344 = 1.5, shown as
					// "1.5 mile".
					dist = dist/(1760*0.9144);
					dist = new BigDecimal(dist).setScale(1, RoundingMode.HALF_UP).doubleValue();
					place_distance.setText( Double.toString(dist) + " mile");
				}else if(unit.equals("meter/km")) {
					dist = dist/(1000);
					dist = new BigDecimal(dist).setScale(1, RoundingMode.HALF_UP).doubleValue();
					place_distance.setText(Double.toString(dist) + " km");
				}
				
				// Only "no" sets the offline icon; any other value keeps the layout's default
				// status image.
				if (place.getIsOpen().equals("no")) {
					status.setImageDrawable(getResources().getDrawable(R.drawable.offline_status));
				}
  
				row.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), DetailMap.class);
						// DetailMap reads the selected place from the static MapHelper.place.
						MapHelper.place = place;
						startActivity(intent);
					}
				});
			}
			
			return view;
		}
	} 
}
