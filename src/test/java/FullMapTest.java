/*
 * Robolectric tests of the full-screen map, opened by tapping the small map of either the map
 * screen or a detail screen. With all places they check the markers, their info windows, and that
 * tapping a window opens that place's details. With one place they check the title, two markers
 * and the route.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.veltera.motel.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import veltera.activities.DetailMap;
import veltera.activities.FullMap;
import veltera.activities.Map;
import veltera.helper.MapHelper;

/**
 * The full-screen map, of every place or of one place with its route.
 */
@RunWith(RobolectricTestRunner.class)
public class FullMapTest {

	/**
	 * Taps the map of the screen and opens the full map that it starts.
	 */
	private FullMap tapMap(FragmentActivity screen, int mapId) {
		View map = screen.getSupportFragmentManager().findFragmentById(mapId).getView();
		// A down and an up at the map's center count as a tap that starts the full map.
		MapStart.touch(map, map.getWidth() / 2f, map.getHeight() / 2f);
		// Idled before reading the started intent, so the tap's posted work has run.
		shadowOf(Looper.getMainLooper()).idle();
		FullMap full = Robolectric.buildActivity(FullMap.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return full;
	}

	private GoogleMap mapOf(FullMap full) {
		return ((SupportMapFragment) full.getSupportFragmentManager().findFragmentById(R.id.full_map)).getMap();
	}

	@Test
	public void showsEveryPlaceWithItsInfoWindow() throws Exception {
		MapStart.setUpPhone(45.52, -122.68);
		Map map = MapStart.launch();
		FullMap full = tapMap(map, R.id.map);
		GoogleMap fullMap = mapOf(full);
		assertEquals(3, fullMap.getMarkers().size());
		// The device's marker comes first, then one marker per place.
		assertEquals("I'm Here :)", fullMap.getMarkers().get(0).getTitle());

		View closed = fullMap.getMarkers().get(1).showInfoWindow();
		assertEquals("Rose City Motel", DetailTest.text(closed, R.id.title));
		// A place with no listed hours gets this text instead of an open state.
		assertEquals("Opening time not listed.", DetailTest.text(closed, R.id.openStatus));
		// The distance is shown in yards, from the test location to this place.
		assertEquals("Distance : 158.0 yards", DetailTest.text(closed, R.id.distance));
		View listed = fullMap.getMarkers().get(2).showInfoWindow();
		// Either open state is accepted, so only the wording is checked.
		assertTrue(DetailTest.text(listed, R.id.openStatus).matches("Open : (yes|no)"));

		listed.performClick();
		Intent detail = shadowOf(full).getNextStartedActivity();
		assertEquals(DetailMap.class.getName(), detail.getComponent().getClassName());
		// The tapped place is left in MapHelper.place for the detail screen.
		assertEquals("Harbor Inn", MapHelper.place.getName());
	}

	@Test
	public void showsOnePlaceWithItsRoute() throws Exception {
		final FullMap full = tapMap(DetailTest.openDetail(1), R.id.detail_map);
		// The single-place view adds its top bar later, so the test waits for that fragment.
		MapStart.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return full.getSupportFragmentManager().findFragmentById(R.id.full_map_top_bar) != null;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Harbor Inn", DetailTest.text(full.getWindow().getDecorView(), R.id.full_map_title));
		assertEquals(2, mapOf(full).getMarkers().size());
		assertEquals(3, mapOf(full).getPolylines().get(0).getPoints().size());
	}
}
