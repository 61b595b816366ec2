/*
 * Supplies ViewPager pages, one ImageView per card name. Each page is built from a classpath JPEG
 * clipped to mask.png with frame.png drawn over it. Each view's tag holds its own card name, and a
 * tap passes that name to the IPageAdapterListener, which plays the sound. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page, and saveState keeps nothing.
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

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ContentPageAdapter extends PagerAdapter {
	/**
	 * Card base names; page positions wrap by their count.
	 */
	private List<String> fileList;// 图片文件
	/**
	 * Holds the last name instantiated; it is overwritten for each page, so clicks read the view
	 * tag instead.
	 */
	String currentFile;
	private Context mContext;

	private int screenWidth;
	private ContentPageAdapter.IPageAdapterListener listener;
	

	public ContentPageAdapter(Context context, int screenWidth,List<String>fileList ,ContentPageAdapter.IPageAdapterListener listener) {

		mContext = context;
		this.screenWidth = screenWidth;
		
		this.fileList=fileList;
        this.listener = listener;	
	}
	

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {

		// An empty list gives zero pages, so instantiateItem and its modulo are not reached.
		return fileList.size() > 0 ? fileList.size() : 0;

	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager drop and recreate all pages whenever the data set is reported changed.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Wraps the position, e.g. 7 with 5 names gives 2.
		position = position % fileList.size();
		currentFile=fileList.get(position);
		ImageView imageView = new ImageView(mContext);

		// Five percent of the screen width, already in px. For example, width 720 gives 36px.
		int padding = (int) (screenWidth * 0.05f);
		imageView.setPadding(padding, padding, padding, padding);

		imageView.setTag(currentFile);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 1;
		
		Log.d("moon", "currentFile"+currentFile);
		// Each decoded image is copied as mutable so that it can be drawn on, and its stream closed.
		InputStream in_img = super.getClass().getClassLoader().getResourceAsStream("com/landenia/study/english/data/"+currentFile+".jpg");
		InputStream in_mask = super.getClass().getClassLoader().getResourceAsStream("com/landenia/study/english/data/mask.png");
		InputStream in_frame = super.getClass().getClassLoader().getResourceAsStream("com/landenia/study/english/data/frame.png");
		// The picture becomes RGB_565 with no alpha. The mask and frame stay ARGB_8888, since
		// their alpha drives the compositing below.
		Bitmap bm = BitmapFactory
				.decodeStream(in_img, null, opt)
				.copy(Bitmap.Config.RGB_565, true);
		Bitmap bitmap_mask = BitmapFactory
				.decodeStream(in_mask, null, opt)
				.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap bitmap_frame = BitmapFactory
				.decodeStream(in_frame, null, opt)
				.copy(Bitmap.Config.ARGB_8888, true);
		try {
			in_img.close();
			in_mask.close();
			in_frame.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Canvas mCanvas = new Canvas(bitmap_mask);// 设置画布
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 设置画笔的抗锯齿功能
		mPaint.setFilterBitmap(false);// 不过滤位图
		// SRC_IN keeps picture pixels only where the mask is opaque, scaled by its alpha.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		mCanvas.drawBitmap(bm, 0, 0, mPaint);
		// Clearing the mode draws the frame normally over the clipped picture. Both are drawn
		// unscaled at 0,0, so they align at the top-left.
		mPaint.setXfermode(null);
		mCanvas.drawBitmap(bitmap_frame, 0, 0, mPaint);
		
		
		// The mask bitmap now holds the finished page image.
		imageView.setImageBitmap(bitmap_mask);
		
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the tag at click time so each page plays its own name.
				String imgLetter = (String) v.getTag();
				listener.play(imgLetter);
			}
		});
		((ViewPager) container).addView(imageView, 0);
		return imageView;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Null means no pager state is saved or restored.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	/**
	 * 播放接口
	 */
	public interface IPageAdapterListener {
		/**
		 * Receives the base name of the tapped card.
		 */
		void play(String info);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(float dpValue) {
		// For example, 10dp at density 1.5 gives 15.5, truncated to 15.
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public int px2dip(float pxValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// For example, 36px at density 2 gives 18.5, truncated to 18.
		return (int) (pxValue / scale + 0.5f);
	}

}
