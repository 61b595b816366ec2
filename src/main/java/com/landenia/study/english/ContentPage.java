/*
 * Shows one lesson as swipeable picture cards, with a title, a progress bar of cells and mp3
 * playback. onCreate adds an ad banner when a network is detected, wires the views and listeners,
 * and shows a spinner. It then starts a worker thread that parses the lesson's XML classpath
 * resource into loseWeightInfo and the list of card names. That thread posts LOAD_COMPLETE to the
 * handler, which builds the adapter on the main thread, closes the spinner and sets the first
 * card's title and sound. Swiping updates the bar, title and sound name; a single MediaPlayer
 * serves both the speaker button and taps on the pictures, and onDestroy releases it.
 */
package com.landenia.study.english;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.landenia.study.english.extra.LoseWeight;
import com.landenia.study.english.extra.NetworkDetector;
import com.landenia.study.english.utils.LoseWeight_Handler;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class ContentPage extends Activity {

	ViewPager mViewPager;
	ContentPageAdapter mAdapter;
	ProgressDialog progressDialog;
	private static final int LOAD_START = 0;
	private static final int LOAD_COMPLETE = 1;

	/**
	 * Lesson file name from the "file" extra, appended to the classpath data folder by getData.
	 */
	String currentfilename;

	int screenWidth;
	MediaPlayer mediaPlayer;

	ImageView ivNavBar;// 导航指示
	private ImageView img_speaker;
	private TextView tv_title;
	/**
	 * Card names built on the worker thread; stays null until that thread assigns it.
	 */
	List<String> list;
	/**
	 * Base name of the mp3 under assets "date/" that the speaker button plays; set on load and on
	 * each page change.
	 */
	private String currentSpeankerFilename;

	/**
	 * Number of cards. It stays 0 until getlist runs, and updateNavBar draws nothing while it is
	 * 0.
	 */
	int count = 0; // 页数
	/**
	 * Index of the selected card; updateNavBar paints cells 0 through this index red.
	 */
	int currentId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentpage);
		// The ad banner is added only when NetworkDetector reports a connection. It sits in a
		// RelativeLayout that spans the width and wraps its height, appended to lay_main1.
		if (NetworkDetector.detect(this)) {
			LinearLayout main_layout=(LinearLayout)findViewById(R.id.lay_main1);
			RelativeLayout rlMain = new RelativeLayout(this);

			AdView adView = new AdView(this);
			adView.setListener(new AdViewListener() {

				@Override
				public void onAdFailed(String arg0) {
					// 参数是错误代码摘要
				}

				@Override
				public void onAdSwitch() {

				}

				@Override
				public void onAdReady(AdView arg0) {
					// 参数是adview自己本身
				}

				@Override
				public void onAdShow(JSONObject arg0) {
					// 参数是从服务器返回的广告相关信息的摘要
				}

				@Override
				public void onAdClick(JSONObject arg0) {
					// 参数是此次点击动作的一些相关记录信息
				}

				@Override
				public void onVideoStart() {
					// 视频开始
				}

				@Override
				public void onVideoFinish() {
					// 视频结束
				}

				@Override
				public void onVideoClickAd() {
				}

				@Override
				public void onVideoError() {
				}

				@Override
				public void onVideoClickClose() {
					// 视频结束后，点击关闭按钮
				}

				@Override
				public void onVideoClickReplay() {
					// 在视频播放完成后，点击重播按钮
				}

			});

			rlMain.addView(adView);

			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlMain.setLayoutParams(mParams);
			main_layout.addView(rlMain);

		}

		// getExtras returns null when the intent has no extras, so this needs a launcher that
		// passes them; "name" is only logged.
		Bundle bundle = getIntent().getExtras();
		String str1 = bundle.getString("name");
		currentfilename = bundle.getString("file");
		
		Log.d("moon", "str1 =" + str1);
		Log.d("moon", "str2 =" + currentfilename);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ivNavBar = (ImageView) findViewById(R.id.contentpage_nav_bar);
		// Raw display width in px; the adapter uses it to size page padding.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mViewPager = (ViewPager) findViewById(R.id.contentpager);

		img_speaker = (ImageView) findViewById(R.id.img_speaker);
		img_speaker.setOnClickListener(new speakListener());

		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageSelected(int index) {
						// Wraps the page index by the card count, e.g. index 12 with 10 cards
						// gives 2.
						currentId = index % list.size();
						updateNavBar();
						String card_title = loseWeightInfo.get(index).getName();
						tv_title.setText(card_title);

						currentSpeankerFilename = loseWeightInfo.get(index)
								.getFile();
					}

				});
		progressDialog = new ProgressDialog(ContentPage.this);
		progressDialog.setMessage("数据加载中...");
		// The spinner stays up until LOAD_COMPLETE; touching outside does not close it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		

		// Parsing runs off the main thread. list is assigned before the message is sent, so the
		// handler, running on the main thread, sees it filled.
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				list = getlist();
				 handler.sendEmptyMessage(LOAD_COMPLETE);
			}
		}).start();
		// 音乐部分
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
        Toast.makeText(this, "图片可滑动，点击可朗读。", Toast.LENGTH_LONG).show();
		
	}

	/**
	 * Parses the lesson, which sets loseWeightInfo and count as side effects. It then copies each
	 * entry's file name in order, so adapter positions match entries, e.g. 3 entries give 3 names.
	 */
	private List<String> getlist() {
		
		List<String> list1 = new ArrayList<String>();
		SetLoseWeightInfo(this.currentfilename);
		count = loseWeightInfo.size();
		for (int i = 0; i < count; i++) {
			list1.add(loseWeightInfo.get(i).getFile());
		}
	
		return list1;
	}

	/**
	 * Created during construction on the main thread, so its messages run on that thread's looper,
	 * where views may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_COMPLETE:	
				
				// The callback opens assets/date/<name>.mp3. On an IOException, such as a missing
				// file, it prints the trace and plays nothing.
				mAdapter = new ContentPageAdapter(ContentPage.this,screenWidth, list,
								                  new ContentPageAdapter.IPageAdapterListener() {											
								      						          @Override
								      						          public void play(String letter) {										
								      							          try {
								      					 				 AssetFileDescriptor afd;
								      					 				 afd = getAssets().openFd("date" + "/"+ letter + ".mp3");
								      						             // Reset returns the shared player to idle, the only
								      						             // state in which setDataSource is allowed, even if
								      						             // it is playing.
								      						             mediaPlayer.reset();
									    					             mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
									    					             afd.close();
									    					             // prepare blocks until the file is ready, so start
									    					             // may follow right away.
									    					             mediaPlayer.prepare();
									      						         mediaPlayer.start();
									      					  
								      				                } catch (IOException e) {
								    							e.printStackTrace();
								    					 
								    						}
								      							
								      							
								      						}	
								      					
							
			           });
				mViewPager.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}						

			    // onPageSelected is not called for the first page, so the title and speaker file
			    // for page 0 are set here, when the file has cards.
			    if (!loseWeightInfo.isEmpty()) {
			    String  card_title=loseWeightInfo.get(0).getName();
			    tv_title.setText(card_title);
			    currentSpeankerFilename=loseWeightInfo.get(0).getFile();
			    }

				break;

			// Shows the spinner again only when it exists and is hidden.
			case LOAD_START:
				Log.d("moon", "LOAD_START");
				if (progressDialog != null) {
					if (!progressDialog.isShowing()) {
						Log.d("moon", "progressDialogprogressDialog");
						progressDialog.show();
					}
				}
				break;

			}
		};

	};

	/**
	 * Converts dp to px, adding 0.5 before truncation to round, e.g. 10dp at density 0.75 gives
	 * 7.5 + 0.5, so 8.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Splits the bar width into count equal cells, 10dp high. For example, width 300 with count 10
	 * gives w = 30, and cell i spans i*30 to i*30+29. Integer division can leave a strip at the
	 * right end unpainted. With no cards yet, or none in the file, nothing is drawn.
	 */
	private void updateNavBar() {
	    if (count == 0) {
	        return;
	    }
	    // Uses the view's laid-out width; createBitmap rejects a width of 0, which a view has
	    // before layout.
	    Bitmap bitmap = Bitmap.createBitmap(ivNavBar.getWidth(),
	                                        dip2px(10),
	                                        Bitmap.Config.ARGB_8888);
	    int w = ivNavBar.getWidth() / count;
	    Canvas canvas = new Canvas(bitmap);
	    Paint paint = new Paint();
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(Color.CYAN);
	 
	    // draw cyan part of indicator
	    for (int i = 0; i < count; i++) {
	        canvas.drawRect(i*w, 0, (i+1)*w - 1, dip2px(10), paint);
	    }
	 
	    // draw red part of indicator
	    for (int i = 0; i <= currentId; i++) {
	        paint.setColor(Color.RED);
	        canvas.drawRect(i*w, 0, (i+1)*w - 1, dip2px(10), paint);
	    }
	 
	    ivNavBar.setImageBitmap(bitmap);
	}
	 
	// Redraw the page indicator whenever the window focus changes
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    updateNavBar();
	}

    // 关于初始化XML字母数据
	private List<LoseWeight> loseWeightInfo;
	private LoseWeight loseWeight;

    //接受输入，初始化数据
	private void SetLoseWeightInfo(String filename) {

		loseWeightInfo = getData(filename);
	}

	private List<LoseWeight> getData(String filename) {
		// A classpath resource path, not an asset path; the name is appended as given.
		String xml = "com/landenia/study/english/data/" + filename;
		return parse(xml);
	}

	private List<LoseWeight> parse(String path) {

		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		List<LoseWeight> loseWeightInfo = new ArrayList<LoseWeight>();
		InputStream inputStream = null;
		try {
		  
            ClassLoader classLoader = getClassLoader();  
            // Returns null when the resource is absent; SAXParser.parse then throws
            // IllegalArgumentException, which is caught, and an empty list comes back.
            inputStream = classLoader.getResourceAsStream(path); 
			SAXParser parser = parserFactory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			// The handler appends each parsed entry to loseWeightInfo. If an exception occurs, it
			// is logged and whatever was added before it is returned. The stream is closed either way.
			LoseWeight_Handler handler = new LoseWeight_Handler(loseWeightInfo);
			reader.setContentHandler(handler);
			parser.parse(inputStream, handler);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return loseWeightInfo;
	}

	class speakListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			 try {
				 AssetFileDescriptor afd;
				 // Plays the sound of the card most recently selected or loaded.
				 afd = getAssets().openFd("date" + "/"+ currentSpeankerFilename + ".mp3");
				 mediaPlayer.reset();
	             mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
	             afd.close();
	             mediaPlayer.prepare();
				 mediaPlayer.start();
				 // Resetting the counter on each tap gives every tap its own run of plays; the
				 // listener set next replaces any earlier one.
				 speakernum=0;
				 mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {

						// Counts completions: the first two restart playback and the third stops
						// it, so one tap plays the file three times.
						speakernum++;
						if(speakernum<3){
							 mediaPlayer.start();
						}
						
						
					}
				});
				
			} catch (IOException e) {
				e.printStackTrace();
		 
			}
			
		}

	}
	/**
	 * Completions since the last speaker tap; read and written only by speakListener.
	 */
	int speakernum=0;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A load that ends after this finds the dialog no longer showing and leaves it alone.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Stops and frees the shared player, so playback ends when the page is left.
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the analytics session opened in onResume; the two calls are kept as a pair.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
