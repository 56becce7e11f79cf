/*
 * A TextView whose every constructor calls init, which loads DroidSans.ttf from the app assets and
 * applies it as the typeface, so the font is set however the view is created.
 */
package com.ralsatix.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class DroidSans extends TextView{

	public DroidSans(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DroidSans(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DroidSans(Context context) {
		super(context);
		init();
	}
	  private void init() {
		    Typeface tf = Typeface.createFromAsset(getContext()
		        .getAssets(), "DroidSans.ttf");
		    setTypeface(tf);
		  }

}
