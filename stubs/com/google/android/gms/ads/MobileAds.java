// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads is not served): an ad
// service is not rebuilt here. This stand-in serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
