package veltera.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import veltera.activities.Map;

/**
 * Static helpers for calling a place's number and loading the map's ad.
 */
public class UtilityHelper {

	public static String phoneNumber = "";
	private static Activity activity;
	public static String dial_Number = null;

	/**
	 * Shows a one-item chooser before dialing; a null or empty number only gets an alert.
	 */
	public static void dialNumber(final Activity act, String number) {

		if (number == null || number.equals("")) {
			AlertHelper.showAlert(act, "No Number Found.", null);
		} else {
			phoneNumber = number;
			// Initialize the dialog's builder.
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			// Set the dialog box's title.
			builder.setTitle("Call");
			// Initialize the array dialogItems.
			final CharSequence[] dialogItems = { "Contact Number:"
					+ phoneNumber };
			// Assign the array dialogItems to the dialog box.

			builder.setItems(dialogItems, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int item) {

					if (act.getPackageManager().hasSystemFeature(
							PackageManager.FEATURE_TELEPHONY)) {
						/*
						 * strip all non-digit characters from the phone number
						 */
						phoneNumber = number.replaceAll("[^\\d]", "");
						/* Also strip out all the parentheses and contents */
						phoneNumber = phoneNumber.replaceAll("\\(.*\\)", "");

						/* Remove leading and trailing whitespaces */
						phoneNumber = phoneNumber.trim();

						// Numbers of fewer than three digits are refused, as is a number with no
						// digits at all.
						if (phoneNumber.matches("[0-9]+")
								&& phoneNumber.length() > 2) {
							// Creates an intent to use for dialing.
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:" + phoneNumber));
							act.startActivity(callIntent);
						} else {
							// Alert for invalid number
							AlertHelper
									.showAlert(act, "Invalid Number",
											"The Number You Are Trying To Dial Is Invalid.");
						}

					} else {
						AlertHelper.showAlert(act, "Call Functionality",
								"Call Support Not Available.");
					}

				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	/**
	 * Does nothing until Map.adView has been set, so it must run after the map screen creates its
	 * ad view.
	 */
	public static void showAds(Activity activity) {
		if(Map.adView != null){
			MobileAds.initialize(activity, "YOUR_ADMOB_APP_ID");

			AdRequest adRequest = new AdRequest.Builder().build();
			Map.adView.loadAd(adRequest);
		}
	}

}
