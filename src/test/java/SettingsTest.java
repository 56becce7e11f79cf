/*
 * Robolectric tests of the Settings radius controls: one goes from Map into Settings and back and
 * checks that a smaller radius shortens the place list, and the other steps a fresh Settings seek
 * bar through its scale. Both move the bar by a touch at the spot for a progress value, through
 * the private touch helper.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltera.motel.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import veltera.activities.Map;
import veltera.activities.Settings;
import veltera.helper.MapHelper;

/**
 * The radius and unit chosen in Settings change what the map screen finds and shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void radiusAndUnitChangeTheList() throws Exception {
		MapStart.setUpPhone(45.52, -122.68);
		final Map map = MapStart.launch();
		assertEquals(2, MapStart.listOf(map).getCount());

		map.imSetting.performClick();
		// The click starts Settings with an intent; the same intent builds the Settings activity
		// and later carries its result back to Map.
		Intent intent = shadowOf(map).getNextStartedActivity();
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class, intent).setup();
		Settings settings = controller.get();
		((Spinner) settings.findViewById(R.id.unit_spinner)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Radius (Meter/Kilometer)",
				((TextView) settings.findViewById(R.id.seek_bar_title)).getText().toString());
		touch((SeekBar) settings.findViewById(R.id.volume_bar), 25);
		assertEquals("Radius : 300 meter", ((TextView) settings.findViewById(R.id.progressText)).getText().toString());

		settings.onBackPressed();
		ShadowActivity shadow = shadowOf(settings);
		// The list fragment is kept so the wait below can end once Map has put a new one in the
		// container after searching again.
		final Fragment firstList = map.getSupportFragmentManager().findFragmentById(R.id.list_view_container);
		// Robolectric does not hand a finished activity's result to one built apart from it, so
		// the result code and intent set on back press are passed to Map by hand.
		shadowOf(map).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
		MapStart.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.getSupportFragmentManager().findFragmentById(R.id.list_view_container) != firstList;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, MapStart.listOf(map).getCount());
		assertEquals("Rose City Motel, 0.1 km", MapStart.row(map, 0));
	}

	/**
	 * A finger on the seek bar where the progress is.
	 */
	private void touch(SeekBar bar, int progress) {
		// x is the left padding plus the share progress/max of the track between the paddings, so
		// with max 100 and progress 25 it lies a quarter of the way along; y is the bar's middle.
		MapStart.touch(bar, bar.getPaddingLeft()
				+ (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax(),
				bar.getHeight() / 2f);
	}

	@Test
	public void seekBarScaleHasARangeForEveryStep() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		SeekBar bar = (SeekBar) settings.findViewById(R.id.volume_bar);
		TextView text = (TextView) settings.findViewById(R.id.progressText);
		// The last step, 500 yards, leaves the radius as a new user has it.
		int[][] scale = { { 10, 50 }, { 35, 750 }, { 45, 3000 }, { 55, 7500 }, { 65, 17500 }, { 80, 50000 },
				{ 30, 500 } };
		for (int[] step : scale) {
			touch(bar, step[0]);
			assertEquals("Radius : " + step[1] + " yard", text.getText().toString());
			// RADIUS holds meters as the integer part of yards times 0.9144: 50 yards gives 45.72,
			// so 45.
			assertEquals((int) (step[1] * 0.9144), MapHelper.RADIUS);
		}
	}
}
