package veltera.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MemoryHelper {

	/**
	 * Lets go of the drawables of the view and of every view under it.
	 */
	public static void cleanMemory(View view) {
		if (view == null)
			return;
		if (view.getBackground() != null)
			view.getBackground().setCallback(null);
		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(null);
		if (view instanceof ViewGroup) {
			// Recurses through every child, so a whole layout is released from its root.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				cleanMemory(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
