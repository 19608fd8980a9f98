package com.google.ads.a;

/**
 * Stand-in for an interface of the ad SDK, which can't be had here; com.google.ads.a.a.a
 * implements it.
 */
public interface j {
}
