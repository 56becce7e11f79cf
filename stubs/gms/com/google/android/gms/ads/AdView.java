/*
 * Stand-in for Google Play services' AdView, which is not served: a plain view that keeps the
 * request it was given. No ads are served.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdRequest mRequest;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		mRequest = request;
	}

	public AdRequest getAdRequest() {
		return mRequest;
	}
}
