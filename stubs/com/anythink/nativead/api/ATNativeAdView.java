/* Stand-in for the TopOn (AnyThink) ad SDK, which is not served: only what the ad slots call. */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container a native ad is rendered into.
 */
public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context) {
        super(context);
    }

    public void destory() {
        removeAllViews();
    }
}
