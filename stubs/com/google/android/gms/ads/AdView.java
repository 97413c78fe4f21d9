// Stand-in for the ad service's banner view: it never has an ad, so it never calls its listener
// and the layout's hidden view stays hidden.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public void setAdListener(AdListener listener)
    {
    }
    
    /**
     * Does nothing, unlike the real view, which fetches an ad.
     */
    public void loadAd(AdRequest request)
    {
    }
}
