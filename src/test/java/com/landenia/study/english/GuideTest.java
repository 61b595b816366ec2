/*
 * One test walks the whole first-launch path. Nothing sets boot_count first, and Robolectric gives
 * each test fresh preferences, so the first main page is a first launch: it starts the guide and
 * finishes. The guide shows four dots with the first selected and the button hidden. Turning to
 * the last page moves the selection and shows the button, which starts the main page and finishes
 * the guide.
 */
package com.landenia.study.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.landenia.study.english.boot.AndyViewPagerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@Test
	public void firstLaunchShowsGuideOnceAndItsButtonLeadsIn() {
		MainPage first = Robolectric.buildActivity(MainPage.class).setup().get();
		Intent guideIntent = shadowOf(first).getNextStartedActivity();
		assertEquals(AndyViewPagerActivity.class.getName(), guideIntent.getComponent().getClassName());
		assertTrue(first.isFinishing());

		AndyViewPagerActivity guide = Robolectric.buildActivity(AndyViewPagerActivity.class, guideIntent).setup().get();
		LinearLayout dots = guide.findViewById(R.id.ll);
		View button = guide.findViewById(R.id.button);
		assertEquals(4, dots.getChildCount());
		assertEquals(R.drawable.dot_selected, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, button.getVisibility());

		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3, false);
		// Moving to a different page fires onPageSelected, so dot 0 loses the selection.
		assertEquals(R.drawable.dot_unselected, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dot_selected, shadowOf(((ImageView) dots.getChildAt(3)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals(MainPage.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// By now the launch has been recorded, so this main page stays open and starts nothing.
		MainPage later = Robolectric.buildActivity(MainPage.class).setup().get();
		assertNull(shadowOf(later).getNextStartedActivity());
		assertFalse(later.isFinishing());
	}
}
