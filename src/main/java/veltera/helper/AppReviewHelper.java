/*
 * Shows a two-button rating prompt. Only the positive answer acts, starting a view intent on the
 * store page of this app's package.
 */
package veltera.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class AppReviewHelper {

	/**
	 * Asks the user to rate the app; yes opens its page in the store.
	 */
	public static void reviewApp(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("Rate this app")
				.setMessage("If you like this app, please take a moment to rate it.")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Built from getPackageName, so it names whatever package the app is
						// installed under.
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				}).setNegativeButton("No", null).show();
	}
}
