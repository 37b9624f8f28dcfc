// Stand-in for the Google Mobile Ads SDK, which this build does not have: no ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here; the SDK's initialize sets the SDK up.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
