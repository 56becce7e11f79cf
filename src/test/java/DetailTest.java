/*
 * Robolectric tests of the place detail screen, reached by tapping a row of the map screen's list
 * once MapStart has set the location and the served places. They check the shown fields, the route
 * map, keeping data across recreation, the failure alert, dialing and opening a website. The
 * helpers here are reused by FullMapTest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.veltera.motel.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import veltera.activities.DetailMap;
import veltera.activities.Map;
import veltera.activities.WebPage;
import veltera.helper.UtilityHelper;

/**
 * The detail screen of a place, opened from the map screen's list.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	/**
	 * Taps the list row and builds the detail screen it starts, not yet created.
	 */
	public static ActivityController<DetailMap> startDetail(int position) throws Exception {
		// Location and places must be set before launch, because the map screen fetches on start.
		MapStart.setUpPhone(45.52, -122.68);
		Map map = MapStart.launch();
		// getView builds a fresh row, and the click goes to its inner container, which starts the
		// detail screen.
		MapStart.listOf(map).getView(position, null, null).findViewById(R.id.my_day_cell_container).performClick();
		return Robolectric.buildActivity(DetailMap.class, shadowOf(map).getNextStartedActivity());
	}

	/**
	 * Opens the detail screen of the row, waiting until its details are in.
	 */
	public static DetailMap openDetail(int position) throws Exception {
		// The details arrive after setup, so the test polls for the details fragment and then
		// idles the main looper to run the posted UI work.
		final DetailMap detail = startDetail(position).setup().get();
		MapStart.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.getSupportFragmentManager().findFragmentById(R.id.place_details) != null;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return detail;
	}

	public static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static int image(View screen, int id) {
		// getCreatedFromResId gives the resource a drawable came from, so it can be compared with
		// R.drawable ids.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsThePlaceItsRouteAndTodaysHours() throws Exception {
		DetailMap detail = openDetail(1);
		View screen = detail.findViewById(R.id.rootView);
		assertEquals("Harbor Inn", text(screen, R.id.map_detail_title));
		assertEquals(": 77 SW Naito Pkwy", text(screen, R.id.addressVal));
		assertEquals(": 503-555-0177", text(screen, R.id.phoneVal));
		// Fields the place lacks show empty, without the ": " prefix.
		assertEquals("", text(screen, R.id.phoneVal2));
		assertEquals("", text(screen, R.id.websiteVal));
		assertEquals(": 9 30 AM to 5 30 PM  ,  ", text(screen, R.id.opening_hrs_Val));
		// The star images follow the rating: the third is white and the fourth empty.
		assertEquals(R.drawable.white_star, image(screen, R.id.rating_star3));
		assertEquals(R.drawable.empty_star, image(screen, R.id.rating_star4));
		SupportMapFragment map = (SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.detail_map);
		// Two markers, for the place and the device, and a three-point line, which showMapRoute
		// draws for a two-step route.
		assertEquals(2, map.getMap().getMarkers().size());
		assertEquals(3, map.getMap().getPolylines().get(0).getPoints().size());
	}

	@Test
	public void keepsTheDetailsWhenTurned() throws Exception {
		ActivityController<DetailMap> controller = startDetail(1).setup();
		MapStart.waitUntilFetched();
		// recreate rebuilds the activity as a turn would, and the details must still show
		// afterwards.
		View screen = controller.recreate().get().findViewById(R.id.rootView);
		assertEquals("Harbor Inn", text(screen, R.id.map_detail_title));
		assertEquals(": 503-555-0177", text(screen, R.id.phoneVal));
		MapStart.waitUntilFetched();
	}

	@Test
	public void saysWhenTheDetailsCannotBeFetched() throws Exception {
		// The list is loaded from the normal data, then the file is swapped before setup, so only
		// the details fetch sees it.
		ActivityController<DetailMap> controller = startDetail(1);
		File none = new File("target/no-places.json");
		// A bare JSON array instead of an object, so the answer cannot be read as a details
		// result.
		Files.write(none.toPath(), "[]".getBytes("UTF-8"));
		PlacesServer.start(none);
		DetailMap detail = controller.setup().get();
		MapStart.waitUntilFetched();
		assertEquals("Connection Problem!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(detail.getSupportFragmentManager().findFragmentById(R.id.place_details));
	}

	@Test
	public void callsThePlacesPhone() throws Exception {
		DetailMap detail = openDetail(1);
		// Calling needs the telephony feature, so it is switched on first.
		shadowOf(detail.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		detail.findViewById(R.id.phoneVal).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Call", shadowOf(chooser).getTitle().toString());
		shadowOf(chooser).clickOnItem(0);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number in the call intent keeps only the digits.
		assertEquals("tel:5035550177", call.getDataString());
	}

	@Test
	public void refusesANumberItCannotCall() throws Exception {
		DetailMap detail = openDetail(1);
		shadowOf(detail.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		// An invalid number is rejected after the chooser. An empty number alerts at once with
		// only a title. A device without telephony refuses even a valid number.
		assertEquals("The Number You Are Trying To Dial Is Invalid.", dial(detail, "(1) 2"));
		UtilityHelper.dialNumber(detail, "");
		assertEquals("No Number Found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		shadowOf(detail.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		assertEquals("Call Support Not Available.", dial(detail, "503-555-0177"));
	}

	/**
	 * Dials the number through the chooser, giving the message of the alert that follows.
	 */
	private String dial(DetailMap detail, String number) {
		UtilityHelper.dialNumber(detail, number);
		// The first chooser entry leads to a second alert, and its message is returned.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void opensTheWebsiteOfAClosedPlace() throws Exception {
		DetailMap detail = openDetail(0);
		View screen = detail.findViewById(R.id.rootView);
		// Row 0's place is closed: it has the offline icon and a bare status label.
		assertEquals(R.drawable.offline_status, image(screen, R.id.iv_status));
		assertEquals(": Status", text(screen, R.id.is_open_Val));
		screen.findViewById(R.id.websiteVal).performClick();
		// The website click starts the web page screen, which shows the place name and loads its
		// site.
		WebPage page = Robolectric.buildActivity(WebPage.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("Rose City Motel", text(page.getWindow().getDecorView(), R.id.page_title));
		assertEquals("http://rosecity.example.com/",
				shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
