import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.veltera.motel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import veltera.activities.Map;

/**
 * The start: the map screen as a phone runs it, on the Places stand-in. It prints the markers and
 * the list's rows and writes target/map.png. Run it with mvn -B test -Dtest=MapStart, and
 * optionally -Dplaces=FILE -Dlat=.. -Dlng=..
 */
@RunWith(RobolectricTestRunner.class)
public class MapStart {

	/**
	 * Serves the places file on the stand-in and puts the phone at the location, with its
	 * location permissions granted.
	 */
	public static void setUpPhone(double lat, double lng) throws Exception {
		// Without -Dplaces the default file is served; an empty property counts as unset.
		String data = System.getProperty("places", "");
		PlacesServer.start(new File(data.isEmpty() ? "stubs/places/places.json" : data));
		Application app = RuntimeEnvironment.getApplication();
		// Granted so the app's location lookups are allowed.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		// Set as the last known GPS fix, which is the first provider GPSTracker reads.
		shadowOf(app.getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/**
	 * Runs the main looper until the condition holds, while the app's own threads go on.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 600 rounds of 25 ms, about 15 s. The sleep lets worker threads run between idles
		// of the main looper.
		for (int i = 0; i < 600 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// Checked once more, so a condition that turns true in the last round still passes.
		assertTrue("timed out", condition.call());
	}

	/**
	 * Waits until no fetching dialog is showing.
	 */
	public static void waitUntilFetched() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					// Any showing ProgressDialog counts as a fetch still running.
					if (dialog instanceof ProgressDialog && dialog.isShowing())
						return false;
				}
				return true;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Launches the map screen and waits until its list is shown.
	 */
	public static Map launch() throws Exception {
		return waitForList(Robolectric.buildActivity(Map.class).setup().get());
	}

	public static Map waitForList(final Map map) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.getSupportFragmentManager().findFragmentById(R.id.list_view_container) != null;
			}
		});
		// One more idle runs what the list's arrival posted.
		shadowOf(Looper.getMainLooper()).idle();
		return map;
	}

	public static GoogleMap mapOf(Map map) {
		return ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	public static ListAdapter listOf(Map map) {
		return ((ListFragment) map.getSupportFragmentManager().findFragmentById(R.id.list_view_container))
				.getListAdapter();
	}

	/**
	 * A list row as the user sees it: its name and distance.
	 */
	public static String row(Map map, int position) {
		// A fresh row from the adapter, not the one on screen: there is no convert view and no
		// parent.
		View row = listOf(map).getView(position, null, null);
		return ((TextView) row.findViewById(R.id.record_name)).getText() + ", "
				+ ((TextView) row.findViewById(R.id.record_distance)).getText();
	}

	/**
	 * A finger put down and lifted at a point of the view.
	 */
	public static void touch(View view, float x, float y) {
		// Down and up share one timestamp, so this is a tap, not a long press.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void start() throws Exception {
		// The defaults are the location the other tests use.
		setUpPhone(Double.parseDouble(System.getProperty("lat", "45.52")),
				Double.parseDouble(System.getProperty("lng", "-122.68")));
		Map map = launch();
		for (Marker marker : mapOf(map).getMarkers()) {
			System.out.println("marker: " + marker.getTitle() + " at " + marker.getPosition().latitude + ","
					+ marker.getPosition().longitude);
		}
		for (int i = 0; i < listOf(map).getCount(); i++) {
			System.out.println("row: " + row(map, i));
		}
		View screen = map.getWindow().getDecorView();
		// The window must be laid out first; a zero width or height makes createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The target directory must already exist; a Maven test run creates it.
		FileOutputStream out = new FileOutputStream("target/map.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: target/map.png");
	}
}
