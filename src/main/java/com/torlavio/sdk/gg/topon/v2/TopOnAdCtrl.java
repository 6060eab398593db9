/*
 * Holds one lazily created instance, not synchronized, that logs each reported ad event with its
 * numeric type and ad info under the MARSDK-AD tag, and scales dp values by screen density.
 */
package com.torlavio.sdk.gg.topon.v2;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.torlavio.sdk.log.Log;

/**
 * Reports interstitial shows (type 2) and earned rewards (type 3), and converts dp to pixels.
 */
public class TopOnAdCtrl {
    private static TopOnAdCtrl instance;

    public static TopOnAdCtrl Inst() {
        if (instance == null) {
            instance = new TopOnAdCtrl();
        }
        return instance;
    }

    public void eventReport(int type, ATAdInfo info) {
        Log.i("MARSDK-AD", "eventReport " + type + " " + info);
    }

    public int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
