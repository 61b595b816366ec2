// Stand-in for the Baidu mobile ads SDK's banner callbacks, which are not served here.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
	void onAdFailed(String reason);

	void onAdSwitch();

	void onAdReady(AdView adView);

	void onAdShow(JSONObject info);

	void onAdClick(JSONObject info);

	void onVideoStart();

	void onVideoFinish();

	void onVideoClickAd();

	void onVideoError();

	void onVideoClickClose();

	void onVideoClickReplay();
}
