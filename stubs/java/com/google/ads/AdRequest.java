package com.google.ads;

import android.location.Location;

import java.util.Set;

/**
 * Stand-in for the ad SDK's request, which can't be had here: it holds the targeting that the app
 * sets, and describes it for the AdView's log.
 */
public class AdRequest {

	/**
	 * This stub has only FEMALE; the ad SDK's Gender also has MALE and UNKNOWN.
	 */
	public enum Gender { FEMALE }

	public enum ErrorCode { NO_FILL }

	private Gender gender;
	private Location location;
	private Set keywords;

	public AdRequest setGender(Gender gender) {
		this.gender = gender;
		return this;
	}

	public AdRequest setLocation(Location location) {
		this.location = location;
		return this;
	}

	public AdRequest setKeywords(Set keywords) {
		this.keywords = keywords;
		return this;
	}

	@Override public String toString() {
		return "gender=" + gender + " keywords=" + keywords + " location=" + location;
	}
}
