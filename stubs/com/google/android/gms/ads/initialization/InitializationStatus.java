package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ads SDK, which isn't served here: the status handed to the initialisation
 * listener; it holds nothing.
 */
public interface InitializationStatus {
}
