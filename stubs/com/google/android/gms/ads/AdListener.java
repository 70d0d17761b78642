// Stand-in for the ad SDK, which is not served: the ad events a screen may answer.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
