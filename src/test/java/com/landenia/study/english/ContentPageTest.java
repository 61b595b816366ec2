/*
 * Robolectric tests of the content page. openCategory loads the main page, turns it to a category,
 * taps that category's card and builds ContentPage from the intent the tap starts. It then waits
 * with Idle until mAdapter exists and gives the window focus. The tests cover titles and paging
 * for each category, clip playback, the ad row against network state, and an empty data file.
 * boot_count is set to 1 before each test, so the main page is built as on a later launch and not
 * the first.
 */
package com.landenia.study.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mobads.AdView;
import com.landenia.study.english.extra.SettingsValus;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ContentPageTest {

	@Before
	public void pastFirstLaunch() {
		SettingsValus.setValusInt(RuntimeEnvironment.getApplication(), "boot_count", 1);
	}

	/** Opens the given category through a card tap on a loaded main page; loaded and focused. */
	private static ActivityController<ContentPage> openCategory(int category) throws InterruptedException {
		MainPage main = MainPageTest.loadedMainPage();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(category, false);
		ActivityController<ContentPage> controller = Robolectric
				.buildActivity(ContentPage.class, MainPageTest.tapCurrentCard(main)).setup();
		// mAdapter stays null until the page's load comes back, so the main looper is idled
		// instead of being read straight away.
		Idle.until(() -> controller.get().mAdapter != null);
		controller.windowFocusChanged(true);
		return controller;
	}

	private static String title(ContentPage page) {
		return ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void everyCategoryShowsItsOwnCardsInOrder() throws InterruptedException {
		// The first two card titles of each of the seven categories, in main-page order; row i
		// must match the first and second cards in category i's data file.
		String[][] firstTwo = { { "cat 猫", "dog 狗" }, { "father 爸爸", "mother 妈妈" },
				{ "cup 杯子", "bed 床" }, { "apple 苹果", "rice 米饭" }, { "run 跑步", "swim 游泳" },
				{ "tree 树", "flower 花" }, { "rainbow 彩虹", "library 图书馆" } };
		for (int category = 0; category < firstTwo.length; category++) {
			ContentPage page = openCategory(category).get();
			assertEquals(3, page.mAdapter.getCount());
			assertEquals(firstTwo[category][0], title(page));
			ImageView bar = page.findViewById(R.id.contentpage_nav_bar);
			assertNotNull(bar.getDrawable());
			ViewPager pager = page.findViewById(R.id.contentpager);
			// A positive height shows that the pager was laid out and not left at zero size.
			assertTrue(pager.getHeight() > 0);
			pager.setCurrentItem(1, false);
			assertEquals(firstTwo[category][1], title(page));
			// currentId follows the pager, so after the turn to page 1 it must be 1.
			assertEquals(1, page.currentId);
		}
	}

	@Test
	public void tapPlaysTheCardOnceAndTheSpeakerThreeTimes() throws Exception {
		// Every clip reports a length of 1000 ms and no preparation delay, so the player can reach
		// STARTED without real media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		// A FileDescriptor has no useful equality, so sources are keyed by their start offset.
		// clip() goes through the same transform, so the expected and actual DataSource match for
		// the same asset.
		DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
		ActivityController<ContentPage> controller = openCategory(0);
		ContentPage page = controller.get();
		ShadowMediaPlayer player = shadowOf(page.mediaPlayer);
		ViewPager pager = page.findViewById(R.id.contentpager);

		// The page is found by the card's file name in its tag, and tapping it plays that card's
		// clip.
		MainPageTest.pageTagged(pager, "cat").performClick();
		assertEquals(clip(page, "cat"), player.getDataSource());
		assertEquals(State.STARTED, player.getState());

		pager.setCurrentItem(1, false);
		page.findViewById(R.id.img_speaker).performClick();
		assertEquals(clip(page, "dog"), player.getDataSource());
		// Each completion but the last restarts the clip: after the first and second it is STARTED
		// again, and after the third it stays PLAYBACK_COMPLETED, so the speaker plays it three
		// times.
		player.invokeCompletionListener();
		assertEquals(State.STARTED, player.getState());
		player.invokeCompletionListener();
		assertEquals(State.STARTED, player.getState());
		player.invokeCompletionListener();
		assertEquals(State.PLAYBACK_COMPLETED, player.getState());

		// Destroying the activity must release the player, which leaves it in END.
		controller.destroy();
		assertEquals(State.END, player.getState());
	}

	@Test
	public void adRowOnlyWhenTheNetworkIsConnected() throws InterruptedException {
		// On the default connected network, the last child of lay_main1 is a row whose first child
		// is the ad view.
		LinearLayout online = openCategory(0).get().findViewById(R.id.lay_main1);
		View row = online.getChildAt(online.getChildCount() - 1);
		assertTrue(((RelativeLayout) row).getChildAt(0) instanceof AdView);

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the row is not added, so lay_main1 keeps only its three other
		// children.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertEquals(3, ((LinearLayout) openCategory(0).get().findViewById(R.id.lay_main1)).getChildCount());

		// A network that is present but DISCONNECTED also counts as offline.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(3, ((LinearLayout) openCategory(0).get().findViewById(R.id.lay_main1)).getChildCount());
	}

	@Test
	public void anEmptyCardFileLoadsAndFocusesWithoutABar() throws InterruptedException {
		// The intent is built by hand and names a data file with no cards. The page must still
		// load and take focus, and its nav bar gets no image.
		Intent intent = new Intent().putExtra("name", "empty").putExtra("file", "empty.xml");
		ActivityController<ContentPage> controller = Robolectric.buildActivity(ContentPage.class, intent).setup();
		Idle.until(() -> controller.get().mAdapter != null);
		controller.windowFocusChanged(true);
		assertEquals(0, controller.get().mAdapter.getCount());
		assertNull(((ImageView) controller.get().findViewById(R.id.contentpage_nav_bar)).getDrawable());
	}

	private static DataSource clip(Context context, String file) throws IOException {
		// Clips are read from the assets folder date, so clip(page, "cat") opens date/cat.mp3.
		AssetFileDescriptor afd = context.getAssets().openFd("date/" + file + ".mp3");
		return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	}
}
