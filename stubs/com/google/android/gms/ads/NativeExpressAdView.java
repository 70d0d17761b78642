// Stand-in for the ad SDK, which is not served: the native ad, a plain box of its ad size like the banner's.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
