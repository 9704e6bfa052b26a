// Stand-in for the Appodeal ads SDK (com.appodeal.ads.Appodeal): no ad ever loads, so none is shown.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
	public static final int INTERSTITIAL = 1;

	public static void initialize(final Activity pActivity, final String pAppKey, final int pAdTypes) {
	}

	public static boolean isLoaded(final int pAdType) {
		return false;
	}

	public static boolean show(final Activity pActivity, final int pAdType) {
		return false;
	}
}
