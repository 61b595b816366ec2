/*
 * Builds the first-launch guide in onCreate: it adds one dot ImageView per entry of pics to the ll
 * row, wires the button to open MainPage, and gives the ViewPager an adapter that makes one
 * full-bleed picture per page. Every page change goes through setCurrentDot, which repaints all
 * dots and toggles the button. onCreate calls setCurrentDot once for page 0, because ViewPager
 * fires no selection event for its first page. The button must be found before that call, since
 * setCurrentDot uses it.
 */
package com.landenia.study.english.boot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landenia.study.english.MainPage;
import com.landenia.study.english.R;

/**
 * The guide shown on the first launch: one picture a page, a dot a page marking the current one,
 * and on the last page a button into the main page.
 */
public class AndyViewPagerActivity extends Activity {
	/**
	 * The order here is the page order, and its length fixes both the page count and the number of
	 * dots.
	 */
	private static final int[] pics = { R.drawable.a, R.drawable.b,
			R.drawable.c, R.drawable.d };

	private ImageView[] dots = new ImageView[pics.length];
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot);

		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		for (int i = 0; i < pics.length; i++) {
			dots[i] = new ImageView(this);
			dots[i].setPadding(5, 5, 5, 5);
			ll.addView(dots[i]);
		}

		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AndyViewPagerActivity.this, MainPage.class));
				// finish takes the guide off the back stack, so Back from MainPage does not return
				// to it.
				finish();
			}
		});

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pics.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The key object of each page is its own ImageView, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				ImageView imageView = new ImageView(AndyViewPagerActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(pics[position]);
				((ViewPager) container).addView(imageView, 0);
				return imageView;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentDot(position);
			}
		});
		setCurrentDot(0);
	}

	/** Selects the dot of the given page, and shows the button on the last page only. */
	private void setCurrentDot(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(i == position ? R.drawable.dot_selected
					: R.drawable.dot_unselected);
		}
		// With four pictures the button is visible only at position 3.
		button.setVisibility(position == pics.length - 1 ? View.VISIBLE : View.GONE);
	}
}
