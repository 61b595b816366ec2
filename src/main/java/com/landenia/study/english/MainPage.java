/*
 * Shows seven picture cards in a ViewPager with a row of seven page indicators, and opens
 * ContentPage for a tapped card. The card list is built on a worker thread, and a LOAD_COMPLETE
 * message then creates the PageAdapter on the main thread and closes the progress dialog. On a
 * launch where the stored boot count is 0, it starts AndyViewPagerActivity and calls finish().
 * Every onCreate stores the count plus one. Page selection sets current, and updateNavBar turns
 * that into one focused indicator. Each card tap also shows a loaded interstitial ad or requests
 * one.
 */
package com.landenia.study.english;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.landenia.study.english.boot.AndyViewPagerActivity;
import com.landenia.study.english.extra.Card;
import com.landenia.study.english.extra.SettingsValus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainPage extends Activity {
	/**
	 * Message codes for the handler. onCreate shows the dialog itself and sends only
	 * LOAD_COMPLETE.
	 */
	private final static int LOAD_START = 0;
	private final static int LOAD_COMPLETE = 1;
	ViewPager mViewPager;
	/**
	 * imgIds, names and xmlNames are read by the same index in getlist up to imgIds.length, so the
	 * other two arrays need at least as many entries; updateNavBar covers seven indicators.
	 */
	int[] imgIds = new int[] { R.drawable.a1, R.drawable.a2, R.drawable.a3,
			R.drawable.a4, R.drawable.a5, R.drawable.a6, R.drawable.a7 };
	String[] names = new String[] { "动物卡片", "人物卡片", "生活卡片", "饮食卡片", "运动卡片",
			"植物", "考考你" };

	String[] xmlNames = new String[] { "dongwu.xml", "renwu.xml",
			"shenghuo.xml", "yingshi.xml", "yundong.xml", "zhiwu.xml",
			"tigao.xml" };
	/**
	 * Fixed at construction from imgIds, so it is 7 here.
	 */
	int count = imgIds.length;// 图片的个数
	private int boot_count;
	/**
	 * Builds one Card per index from the three parallel arrays. For example, i = 2 gives image a3,
	 * the third name and "shenghuo.xml". It runs on the worker thread started in onCreate.
	 */
	private List<Card> getlist() {
		List<Card> list = new ArrayList<Card>();
		for (int i = 0; i < count; i++) {
			list.add(new Card(i, imgIds[i], names[i], xmlNames[i]));
		}
		return list;
	}

	ImageView ivNavBar;
	ImageView ivNavBar1, ivNavBar2, ivNavBar3, ivNavBar4, ivNavBar5,
			ivNavBar6, ivNavBar7;
	/**
	 * Selected card index, already reduced modulo the card count. It starts at 0, so the first
	 * indicator is focused on first window focus.
	 */
	int current;
	int screenWidth;
	ProgressDialog progressDialog;
	PageAdapter adapter;
	List<Card> cards;

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there.
	 * This is why the worker thread posts a message instead of touching the pager or dialog
	 * itself.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_START:
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.show();
				}
				break;
			case LOAD_COMPLETE:
				// Built only here, after the worker has assigned cards, because the adapter reads
				// the list size right away.
				adapter = new PageAdapter(MainPage.this, screenWidth, cards,
						new PageAdapter.ClickListener() {

							@Override
							public void click(Card mCard) {
								Intent intent = new Intent(MainPage.this,
										ContentPage.class);
								Bundle bundle = new Bundle();
								bundle.putString("name", mCard.getName());
								bundle.putString("file",
										mCard.getCatelogFileName());
								intent.putExtras(bundle);
								startActivity(intent);
								// After starting ContentPage, a loaded ad is shown at once.
								// Otherwise a load starts so that a later tap can show one.
								if(interAd.isAdReady()){
									interAd.showAd(MainPage.this);
								}else{
								interAd.loadAd();
								}
							}
						});
				mViewPager.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			default:
				break;
			}

		};
	};
	/**
	 * Resets all seven indicators, then focuses the one for current. A value outside 0 to 6 leaves
	 * them all plain.
	 */
	private void updateNavBar() {
		ivNavBar1.setImageResource(R.drawable.page_indicator);
		ivNavBar2.setImageResource(R.drawable.page_indicator);
		ivNavBar3.setImageResource(R.drawable.page_indicator);
		ivNavBar4.setImageResource(R.drawable.page_indicator);
		ivNavBar5.setImageResource(R.drawable.page_indicator);
		ivNavBar6.setImageResource(R.drawable.page_indicator);
		ivNavBar7.setImageResource(R.drawable.page_indicator);

		switch (current) {
		case 0:
			ivNavBar1.setImageResource(R.drawable.page_indicator_focused);
			break;
		case 1:
			ivNavBar2.setImageResource(R.drawable.page_indicator_focused);
			break;
		case 2:
			ivNavBar3.setImageResource(R.drawable.page_indicator_focused);
			break;
		case 3:
			ivNavBar4.setImageResource(R.drawable.page_indicator_focused);
			break;
		case 4:
			ivNavBar5.setImageResource(R.drawable.page_indicator_focused);
			break;
		case 5:
			ivNavBar6.setImageResource(R.drawable.page_indicator_focused);
			break;
		case 6:
			ivNavBar7.setImageResource(R.drawable.page_indicator_focused);
			break;
		}
	}

	/**
	 * Rounds to the nearest pixel for positive input. At density 2.0, 10 dp gives 20.5, stored as
	 * 20.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		
		// Read from saved settings, with 0 when no value has been saved yet.
		boot_count = SettingsValus.getValusInt(this, "boot_count", 0);
		if (boot_count == 0){
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),
					AndyViewPagerActivity.class);
			startActivity(intent);
			// finish() does not return, so the rest of onCreate still runs and stores a count of
			// 1. The next launch then skips the guide.
			this.finish();
		}
		boot_count++;
		SettingsValus.setValusInt(this, "boot_count", boot_count);
		
		

		ivNavBar1 = (ImageView) findViewById(R.id.iv_nav_bar1);
		ivNavBar2 = (ImageView) findViewById(R.id.iv_nav_bar2);
		ivNavBar3 = (ImageView) findViewById(R.id.iv_nav_bar3);
		ivNavBar4 = (ImageView) findViewById(R.id.iv_nav_bar4);
		ivNavBar5 = (ImageView) findViewById(R.id.iv_nav_bar5);
		ivNavBar6 = (ImageView) findViewById(R.id.iv_nav_bar6);
		ivNavBar7 = (ImageView) findViewById(R.id.iv_nav_bar7);

		
		// Width in pixels, passed to the adapter to size page padding.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageSelected(int index) {
				// The modulo keeps the index within the card count. Pages exist only after the
				// adapter is set, so cards is assigned by then.
				current = index % cards.size();
				updateNavBar();
			}
		});
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("数据加载中...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Shown at once and dismissed when LOAD_COMPLETE is handled.
		progressDialog.show();
		// The worker only builds the list; all view work is left to the handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				cards = getlist();
				handler.sendEmptyMessage(LOAD_COMPLETE);
			}
		}).start();
		// Assigned before onCreate returns, so it is set before any queued LOAD_COMPLETE is
		// handled and before a card can be tapped.
		interAd = new InterstitialAd(this);
		interAd.setListener(new InterstitialAdListener() {
			
			@Override
			public void onAdReady() {
			}
			
			@Override
			public void onAdPresent() {
			}
			
			@Override
			public void onAdFailed(String arg0) {
			}
			
			@Override
			public void onAdDismissed() {
				// Requests the next ad as soon as one is closed, so a later tap is likely to find
				// one ready.
				interAd.loadAd();
			}

			@Override
			public void onAdClick(InterstitialAd arg0) {
			}
		});
		interAd.loadAd();
	}
	InterstitialAd interAd;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A load that ends after this finds the dialog no longer showing and leaves it alone.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Refreshes the indicators whenever the window regains focus, including the first time
			// it is shown.
			updateNavBar();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Inverse of dip2px. At density 1.5, 45 px gives 30.5, stored as 30.
	 */
	public int px2dip(float pxValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause and resume calls are paired in the matching lifecycle methods.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
