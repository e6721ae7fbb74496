package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK, which isn't served here: a request that carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
