package veltera.helper;

import android.app.Activity;
import android.app.AlertDialog;

public class AlertHelper {

	/**
	 * A dialog with an OK button; a null message shows the title alone.
	 */
	public static void showAlert(Activity activity, String title, String message) {
		// A null listener makes OK just close the dialog.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}
