/*
 * Robolectric tests of the main page, plus helpers that ContentPageTest reuses. loadedMainPage
 * builds the page, waits with Idle for its adapter and gives it focus. tapCurrentCard finds the
 * current page by its card tag, clicks it and returns the intent started. The tests check the
 * seven categories, the indicator row, the log line written on resume, and the intent and
 * interstitial cycle that a card tap sets off.
 */
package com.landenia.study.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import com.landenia.study.english.extra.SettingsValus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	@Before
	public void pastFirstLaunch() {
		SettingsValus.setValusInt(RuntimeEnvironment.getApplication(), "boot_count", 1);
	}

	/** The main page with its seven categories loaded and its window focused. */
	static MainPage loadedMainPage() throws InterruptedException {
		ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class).setup();
		MainPage main = controller.get();
		Idle.until(() -> main.adapter != null);
		controller.windowFocusChanged(true);
		return main;
	}

	/** Taps the card on the main page's current page and returns the intent it starts. */
	static Intent tapCurrentCard(MainPage main) {
		ViewPager pager = main.findViewById(R.id.pager);
		// A ViewPager's children are only the pages it has built near the current one, in no set
		// order, so the current page is found by its card and not by its index.
		pageTagged(pager, main.cards.get(pager.getCurrentItem())).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** The page the adapter built for the given card, which it keeps in the page's tag. */
	static View pageTagged(ViewPager pager, Object tag) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (tag.equals(pager.getChildAt(i).getTag())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page for " + tag);
	}

	@Test
	public void pagesSevenCategoriesAndMarksTheCurrentOne() throws InterruptedException {
		MainPage main = loadedMainPage();
		ViewPager pager = main.findViewById(R.id.pager);
		assertEquals(7, pager.getAdapter().getCount());
		// The loading dialog must be closed once the adapter exists.
		assertFalse(main.progressDialog.isShowing());
		// Indicator images are checked by the resource they were made from; on page 0 the first
		// one is focused.
		assertEquals(R.drawable.page_indicator_focused, indicator(main, R.id.iv_nav_bar1));

		pager.setCurrentItem(2, false);
		assertEquals(R.drawable.page_indicator, indicator(main, R.id.iv_nav_bar1));
		assertEquals(R.drawable.page_indicator_focused, indicator(main, R.id.iv_nav_bar3));
		// The first line logged under the MobclickAgent tag must be the onResume call for this
		// activity.
		assertEquals("onResume " + MainPage.class.getName(), ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
	}

	@Test
	public void tappingACardOpensItsCategoryAndCyclesTheInterstitial() throws InterruptedException {
		MainPage main = loadedMainPage();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1, false);
		Intent intent = tapCurrentCard(main);
		assertEquals(ContentPage.class.getName(), intent.getComponent().getClassName());
		// Category 1 passes its title and its data file as the name and file extras.
		assertEquals("人物卡片", intent.getStringExtra("name"));
		assertEquals("renwu.xml", intent.getStringExtra("file"));
		// the ready ad was shown and dismissed, which loads the next one
		assertTrue(main.interAd.isAdReady());
	}

	private static int indicator(MainPage main, int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
