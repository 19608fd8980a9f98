package com.google.ads.mediation;

/**
 * Stand-in for an interface of the ad SDK, which can't be had here; AdMobAdapterExtras
 * implements it.
 */
public interface NetworkExtras {
}
