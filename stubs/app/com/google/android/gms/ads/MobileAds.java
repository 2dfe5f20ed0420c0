// Stand-in for Google's ads SDK: initializing does nothing, as ad services are not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
