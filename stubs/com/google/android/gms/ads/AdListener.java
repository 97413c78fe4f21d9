// Stand-in for the ad service's listener: the app builds without the ad SDK, and no ad ever loads,
// so onAdLoaded is never called.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded()
    {
    }
}
