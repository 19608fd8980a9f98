package com.squareup.a;

/**
 * Stand-in for an outside class that can't be had here; only its type is used, by AppUtils.helper.
 */
public class a_2 {
}
