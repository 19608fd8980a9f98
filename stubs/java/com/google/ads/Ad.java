package com.google.ads;

/**
 * Stand-in for the ad SDK's ad type, which can't be had here: what an AdListener is told about.
 */
public interface Ad {
}
