package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view, which can't be had here. No ad network is reached:
 * loadAd logs the request it was given and tells its listener that no ad came.
 */
public class AdView extends View implements Ad {

	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "ad request " + request);
		if (adListener != null)
			adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}
}
