// Stand-in for the Baidu mobile ads SDK's interstitial ad, which is not served here. An ad service
// is not rebuilt: a load makes it ready at once, and a show has nothing to show, so it is
// presented and dismissed straight away.
package com.baidu.mobads;

import android.app.Activity;

public class InterstitialAd {
	private InterstitialAdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		ready = true;
		listener.onAdReady();
	}

	public boolean isAdReady() {
		return ready;
	}

	public void showAd(Activity activity) {
		ready = false;
		listener.onAdPresent();
		listener.onAdDismissed();
	}
}
