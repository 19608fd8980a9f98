package com.google.ads.a.a;

import com.google.ads.a.j;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields are never read here; c() can be called again to discard entries.
 */
public class a
  implements j
{
  private Map b;
  private boolean a = false;

  public a() {
    c();
  }

  public Map d() {
    return b;
  }

  /**
   * Replaces the map with a new empty one and returns this for chaining.
   */
  public a c() {
    this.b = new HashMap();
    return this;
  }
}
