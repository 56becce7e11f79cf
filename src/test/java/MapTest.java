/*
 * Robolectric tests of the map screen: the nearby list and markers, keeping them across
 * recreation, the empty state far from any place, and the alerts with no network or no location.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.veltera.motel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import veltera.activities.Map;

/**
 * Nearby places on the map screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Test
	public void listsTheLodgingWithinTheRadius() throws Exception {
		// A point slightly north of the other tests' 45.52 changes the distances: 0.3 mile here
		// for the second row against 0.2 in keepsTheListWhenTurned.
		MapStart.setUpPhone(45.5205, -122.68);
		Map map = MapStart.launch();
		assertEquals(2, MapStart.listOf(map).getCount());
		assertEquals("Rose City Motel, 0.1 mile", MapStart.row(map, 0));
		assertEquals("Harbor Inn, 0.3 mile", MapStart.row(map, 1));
		// The first place shows the offline status icon in its row.
		assertEquals(R.drawable.offline_status,
				DetailTest.image(MapStart.listOf(map).getView(0, null, null), R.id.iv_status));
		List<String> titles = new ArrayList<String>();
		for (Marker marker : MapStart.mapOf(map).getMarkers()) {
			titles.add(marker.getTitle());
		}
		// The device's marker comes before the places, which follow the list's order.
		assertEquals(Arrays.asList("I'm Here :)", "Rose City Motel", "Harbor Inn"), titles);
		// An ad request has been made once the screen is up.
		assertNotNull(Map.adView.getAdRequest());
	}

	@Test
	public void keepsTheListWhenTurned() throws Exception {
		MapStart.setUpPhone(45.52, -122.68);
		ActivityController<Map> controller = Robolectric.buildActivity(Map.class).setup();
		MapStart.waitForList(controller.get());
		// recreate rebuilds the activity as a turn would, and the rebuilt list must still show the
		// rows.
		Map turned = controller.recreate().get();
		assertEquals("Harbor Inn, 0.2 mile", MapStart.row(turned, 1));
		// Lets any fetch that the recreated screen starts finish before the test ends.
		MapStart.waitUntilFetched();
	}

	@Test
	public void showsNoRecordWhenNothingIsNear() throws Exception {
		// At 10, 10 no place is in range, so the no-record view replaces the list.
		MapStart.setUpPhone(10, 10);
		Map map = MapStart.launch();
		assertEquals(View.VISIBLE, map.findViewById(R.id.noRecordFound).getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.list_view).getVisibility());
	}

	@Test
	public void alertsWithoutNetworkOrLocation() throws Exception {
		MapStart.setUpPhone(45.52, -122.68);
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication()
				.getSystemService(ConnectivityManager.class);
		// Kept so the network can be restored for the second case.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("No Connectivity!", alertOnStart());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// With the network back, removing the GPS fix makes the screen report a connection problem
		// instead.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		assertEquals("Connection Problem!", alertOnStart());
	}

	private String alertOnStart() {
		// Builds a fresh map screen for each case and runs the posted work, so its alert is
		// showing.
		Robolectric.buildActivity(Map.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}
}
