/*
 * Keeps a map of extra values as a NetworkExtras. The constructor calls clearExtras, so getExtras
 * never returns null.
 */
package com.google.ads.mediation.admob;

import com.google.ads.mediation.NetworkExtras;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields are never read here; clearExtras() can be called again to discard entries.
 */
public class AdMobAdapterExtras
  implements NetworkExtras
{
  private Map extras;
  private boolean a = false;

  public AdMobAdapterExtras() {
    clearExtras();
  }

  /**
   * The map itself is handed out, not a copy, so whatever a caller puts into it is what this
   * object holds until the next clearExtras.
   */
  public Map getExtras() {
    return extras;
  }

  /**
   * Replaces the map with a new empty one and returns this for chaining.
   */
  public AdMobAdapterExtras clearExtras() {
    this.extras = new HashMap();
    return this;
  }
}
