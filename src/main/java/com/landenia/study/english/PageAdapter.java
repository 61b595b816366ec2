/*
 * Supplies ViewPager pages, one ImageView per Card. Each page bitmap is the card picture clipped
 * to a mask image, with a frame image drawn over it. Pages are chosen by position modulo the card
 * count, and each view carries its Card as a tag. A tap hands that tagged Card to the
 * ClickListener given to the constructor.
 */
package com.landenia.study.english;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.landenia.study.english.extra.Card;

import java.util.List;

public class PageAdapter extends PagerAdapter {
	private Context mContext;
	private int screenWidth;
	private List<Card> cards;
	public interface ClickListener{
		public void click(Card card);
	}
	private ClickListener clickListener;
	/**
	 * Logs each card's catalog file name. cardList must not be null, because its size is read
	 * here.
	 */
	public PageAdapter(Context context, int screenWidth,List<Card> cardList,ClickListener click) {
		mContext = context;
		this.screenWidth = screenWidth;
		this.cards = cardList;
		for(int i=0;i<cards.size();i++){
		Log.d("moon","cards ="+cards.get(i).getCatelogFileName()); }
		this.clickListener = click;
	}

	private static final String TAG = "PageAdapter.java";

	/**
	 * Removes the view that instantiateItem returned for this position.
	 */
	public void destroyItem(View view, int position, Object object) {
		Log.d(TAG, "destroyItem(View view, int position, Object object)  position: "
				+ position);
		((ViewPager) view).removeView((View) object);
	}

	public int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public void finishUpdate(View arg0) {

	}

	public int getCount() {
		// Both branches give the card count, so an empty list yields 0 pages.
		return cards.size()>0?cards.size():0;
	}

	/**
	 * Holds only the most recently built card. Clicks read the view tag instead, so each page
	 * reports its own card.
	 */
	Card card;

	public Object instantiateItem(View view, int position) {
		// For example, position 8 with 7 cards maps to card 1. A count of 0 means the pager never
		// requests a page.
		int i = position % cards.size();
		Log.d("moon"," i ="+i);
		Log.d("moon", " position ="+ (position ));
		Log.d("moon", " this.cards.size() ="+ cards.size());
		card = cards.get(i);
		ImageView imageView = new ImageView(mContext);
		// 5% of the screen width, already in px: 720 px wide gives 36 px per side.
		int padding = (int) (screenWidth * 0.05f);
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setTag(card);		
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inPreferredConfig = Bitmap.Config.ARGB_8888;
		option.inPurgeable = true;
		option.inInputShareable = true;
		option.inSampleSize = 1;  // 缩放比例   
		// Mutable RGB_565 copy of the card picture, used as the source for the masked draw.
		Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), card.getImgId(), option).copy(Bitmap.Config.RGB_565, true);
		// The mask is copied as mutable ARGB_8888 because the canvas draws into it and the result
		// becomes the page image.
		Bitmap mask = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.mask,option).copy(Bitmap.Config.ARGB_8888, true);
		Bitmap frame = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.frame,option).copy(Bitmap.Config.ARGB_8888, true);
		
		Canvas cas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(false);
		// With SRC_IN, card pixels are kept only where the mask is opaque, and with the mask's
		// alpha. Drawing at the origin without scaling means only the overlapping area of the two
		// bitmaps is used.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		cas.drawBitmap(bm, 0,0, paint);
		// Clearing the mode lets the frame draw normally on top of the clipped picture.
		paint.setXfermode(null);
		cas.drawBitmap(frame, 0, 0, paint);
		imageView.setImageBitmap(mask);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag set above identifies which card this page shows.
				Card mCard = (Card)v.getTag();
				clickListener.click(mCard);
			}
		});
		((ViewPager) view).addView(imageView, 0);

		Log.d(TAG,

		"instantiateItem(View view, int position)  page count: "
				+ ((ViewPager) view).getChildCount());
		// The view itself serves as the page key, which isViewFromObject checks by identity.
		return imageView;
		
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public int px2dip(float pxValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	/**
	 * Returns null, so no adapter state is saved and restoreState ignores what it receives.
	 */
	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View arg0) {

	}

}
