// Stand-in for the Baidu mobile ads SDK's banner view, which is not served here: an ad service is
// not rebuilt, so this is a plain empty View that shows no ad.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	/** Shows no ad, so it takes no height from the layout it is added to. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	/** No ad server here, so no callback ever comes. */
	public void setListener(AdViewListener listener) {
	}
}
