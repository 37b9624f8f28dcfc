// Stand-in for the Google Mobile Ads SDK, which this build does not have: a plain banner that
// shows the word "Ad" once an ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only sets the text "Ad"; the SDK's loadAd requests a banner over the network.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
