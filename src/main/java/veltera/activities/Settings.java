/*
 * Lets the user choose a search radius with a seek bar and a unit with a spinner, and passes the
 * radius to MapHelper.RADIUS in meters. onCreate binds the views and the spinner's unit list;
 * onResume restores the saved progress, unit and radius and attaches both listeners. The seek bar
 * handler maps progress to a radius through a piecewise scale, and setRadius converts it by the
 * unit shown in the title. The unit is saved when the spinner changes; the radius and progress are
 * saved when dragging stops.
 */
package veltera.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltera.motel.R;

import veltera.helper.MapHelper;

public class Settings extends Activity {

	private SharedPreferences sp;

	/**
	 * Starts true and is set to false each time this screen is created.
	 */
	public static boolean fromSetting = true;

	private TextView radiusText;

	/**
	 * Last radius shown, in the chosen unit rather than meters; 500 matches the default read from
	 * preferences.
	 */
	private int radius = 500;
	private Spinner unitSpinner;
	private ArrayAdapter<CharSequence> unitAdapter;
	private String unit = "yards";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		fromSetting = false;
		sp = getSharedPreferences("findPizza", Context.MODE_PRIVATE);
		radiusText = (TextView) findViewById(R.id.progressText);
		unitSpinner = (Spinner) findViewById(R.id.unit_spinner);

		unitAdapter = ArrayAdapter.createFromResource(this, R.array.modearray,
				R.layout.unit_spinner);
		unitAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitSpinner.setAdapter(unitAdapter);

	}

	private void setRadius(TextView seekBarText, int progress) {
		radius = progress;
		// The unit is chosen by the title text that onResume and setUnit set, not by the unit
		// field. Yards become meters, e.g. 750 yards gives (int)(750 * 0.9144) = 685.
		if (seekBarText.getText().equals("Radius (Yards/Miles)")) {
			unit = "yards";
			MapHelper.RADIUS = (int) (progress * 0.9144);
			radiusText.setText("Radius : " + radius + " yard");
		}else{
			MapHelper.RADIUS = progress;
			unit = "meters";
			radiusText.setText("Radius : " + radius + " meter");	
		}

	}

	protected void onResume() {
		super.onResume();
		// read the seek bar's progress from SharedPreferences
		int progress = sp.getInt("progress", 30);
		unit = sp.getString("unit", unit);
		radius = sp.getInt("radius", 500);
	

		final SeekBar radiusControl = (SeekBar) findViewById(R.id.volume_bar);
		radiusControl.setProgress(progress);

		// Stored units look like "yard/mile", so element 0 gives the short label "yard"; a value
		// with no slash, such as the default "yards", is shown whole.
		String[] unitFormat =unit.split("/");
		radiusText.setText("Radius : " + radius + " " + unitFormat[0]);
		unitSpinner.setSelection(unitAdapter.getPosition(unit));
		
		final TextView seekBarText = (TextView) findViewById(R.id.seek_bar_title);
		if (unit.equalsIgnoreCase("meter/km")) {
			seekBarText.setText("Radius (Meter/Kilometer)");
		} else if (unit.equalsIgnoreCase("yard/mile")) {
			seekBarText.setText("Radius (Yards/Miles)");
		}

		unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
					int position, long id) {

				String unit = (parentView.getItemAtPosition(position)).toString();
				// Skips an item equal to the current unit, so re-selecting it does not rewrite
				// preferences or the title.
				if (!unit.equalsIgnoreCase(getUnit())) {
					setUnit(unit, seekBarText);
					unitSpinner.setSelection(unitAdapter.getPosition(unit));
					
					String[] unitFormat =unit.split("/");
					radiusText.setText("Radius : " + radius + " " + unitFormat[0]);
				
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		radiusControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progressChanged = 0;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				float multiply = 0;
				int add = 0;
				int thisProgress = 0;
				// Each band of ten steps (twenty for the first) has its own step size added to its
				// band's start, so the scale grows coarser. Progress 35 gives 5 * 50 + 500 = 750,
				// and 70 gives 10 * 1500 + 10000 = 25000.
				if (progress <= 20) {
					thisProgress = progress;
					add = 0;
					multiply = 5;

				} else if (progress <= 30) {
					thisProgress = progress - 20;
					add = 100;
					multiply = 40;
				} else if (progress <= 40) {
					thisProgress = progress - 30;
					add = 500;
					multiply = 50;
				} else if (progress <= 50) {
					thisProgress = progress - 40;
					add = 1000;
					multiply = 400;
				} else if (progress <= 60) {
					thisProgress = progress - 50;
					add = 5000;
					multiply = 500;
				} else if (progress <= 70) {
					thisProgress = progress - 60;
					add = 10000;
					multiply = 1500;
				} else {
					thisProgress = progress - 70;
					add = 25000;
					multiply = 2500;
				}
				progressChanged = (int) ((multiply * thisProgress) + add);
				// Runs on every progress change, so MapHelper.RADIUS follows the thumb while it is
				// dragged.
				setRadius(seekBarText, progressChanged);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Do Nothing
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Store the radius and progress in the SharedPreferences when
				// tracking stops
				SharedPreferences.Editor ed = sp.edit();
				ed.putInt("radius", radius);
				// Both puts share one editor, so this one commit writes the radius and the
				// progress together.
				ed.putInt("progress", seekBar.getProgress()).commit();

			}
		});

	}

	private String getUnit() {
		return unit;
	}

	private void setUnit(String unitSelected, TextView seekBarText) {
	
		this.unit = unitSelected;
		if (this.unit.equalsIgnoreCase("meter/km")) {
			seekBarText.setText("Radius (Meter/Kilometer)");
		} else if (this.unit.equalsIgnoreCase("yard/mile")) {
			seekBarText.setText("Radius (Yards/Miles)");
		}
		// commit writes synchronously, so the next onResume reads this unit back.
		sp.edit().putString("unit", unitSelected).commit();
	}

}
