// Stand-in for Google Mobile Ads' AdView, which no registry here serves: the ad service is not
// rebuilt. It is a plain view that shows its background as an empty ad slot and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * loadAd does nothing in this stub, unlike Google's AdView, which requests and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
