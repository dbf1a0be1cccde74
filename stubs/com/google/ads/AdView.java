// Stand-in for the old ad SDK, which no registry serves: a plain bar where the banner goes.
// It serves no real ads: loading hands its listener a received blank ad.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Synchronous, unlike the SDK, which fetches over the network.
		listener.onReceiveAd(this);
	}
}
