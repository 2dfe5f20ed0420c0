// Stand-in for Google's ads SDK: an ad request that carries nothing, as no ads are fetched.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
