/*
 * Stand-in for Google Play services' MobileAds, which is not served: there is nothing to start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void initialize(Context context, String applicationId) {
	}
}
