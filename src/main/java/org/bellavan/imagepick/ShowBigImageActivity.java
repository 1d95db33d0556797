/*
 * A full-screen pager that shows a list of images, either network URLs or local file paths,
 * starting at a given index. loadArguments reads the source type, the list and the start index. It
 * then builds a PhotoPagerAdapter, jumps to the start page and writes the "n/total" title, and
 * onPageSelected keeps that title in step. Picasso loads network pages directly into the view.
 * Local pages are decoded on an AsyncTask at the screen size found by initScreenSize. initViews
 * must run before loadArguments, which uses viewPager and centerTextView.
 */
package org.bellavan.imagepick;

import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syvilor.common.util.Logger;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图片播放器，可用来展示一张图片或者多张图片
 */
public class ShowBigImageActivity extends FragmentActivity  implements ViewPager.OnPageChangeListener {
	
	/**
	 * Fallback sizes only; initScreenSize replaces them with the display metrics before any page
	 * is created.
	 */
	int screenWidth = 320;
	int screenHeight = 480;
	
	ViewPager viewPager;
	ArrayList<String> imageUrls = null; // 要显示的各式路径列表
	PagerAdapter pagerAdapter = null;
	/**
	 * This field starts as true, but loadArguments sets it to false when the extra is absent.
	 */
	private boolean netUrl = true;// 是否网络地址
	private int currentItem = 0;//当前显示的是第几个
	
	TextView leftTextView, centerTextView, rightTextView;
	View titleBar;
	
	/**
	 * 
	 * @param context
	 * @param netUrl 是网络地址还是本地地址
	 * @param imageUrls 图片路径
	 * @param curItem 当前开始展示位置
	 */
	public static Intent getIntent(Context context,boolean netUrl,ArrayList<String> imageUrls,int curItem) {
		Intent intent = new Intent();
		intent.putExtra("isNetUrl", netUrl);
		intent.putExtra("datas", imageUrls);
		intent.putExtra("curItem", curItem);
		intent.setClass(context, ShowBigImageActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ib_activity_preview_image_layout);
		
		// The order matters: the screen size feeds local decoding, and the views must exist before
		// loadArguments touches the pager and title.
		initScreenSize();
        initViews();
        
		loadArguments(savedInstanceState);
	}

	private void initScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	private boolean loadArguments(Bundle savedInstanceState) {
		
		netUrl = getIntent().getBooleanExtra("isNetUrl", false);
		// The list has no default, so a caller must always pass it: getCount and updateIndicator
		// both read its size.
		imageUrls = getIntent().getStringArrayListExtra("datas");
		currentItem = getIntent().getIntExtra("curItem", 0);
    	
    	// Saved state replaces the intent values, which restores the page the user was on rather
    	// than the first start index.
    	if (savedInstanceState != null) { 
    		netUrl = savedInstanceState.getBoolean("isNetUrl");
    		imageUrls = savedInstanceState.getStringArrayList("datas");
    		currentItem = savedInstanceState.getInt("curItem");
    	}
		
    	pagerAdapter = new PhotoPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// With smooth scrolling off, the pager opens on the start page without animating through
		// the earlier ones.
		viewPager.setCurrentItem(currentItem, false);
		
		//设置最新的title信息
		updateIndicator();
    	
		return true;
	}
    
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		loadArguments(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isNetUrl", netUrl);
		outState.putStringArrayList("datas", imageUrls);
		// This stores the page being shown, not the original start index, so recreation returns to
		// where the user left off.
		outState.putInt("curItem", viewPager.getCurrentItem());
	}
	
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		titleBar = findViewById(R.id.titlebar);
		// 相邻几个页面都加载好
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		// The shared layout has a bottom bar that this viewer does not use.
		findViewById(R.id.viewBottomBar).setVisibility(View.GONE);
		
		//头部标题信息等
		initTitleBar();
		
	}
	
	private void initTitleBar() {
		leftTextView = (TextView)findViewById(R.id.txtLeft);
		rightTextView = (TextView)findViewById(R.id.txtRight);
        centerTextView = (TextView)findViewById(R.id.txtCenter);
        leftTextView.setText(getString(R.string.ib_back));
        leftTextView.setOnClickListener(closeListener);
	}
	
	private void updateIndicator() {
		// The shown number is one-based; for example, index 1 of five images reads "2/5".
		centerTextView.setText((viewPager.getCurrentItem()+1) + "/" + imageUrls.size());
	}
	
	private View.OnClickListener closeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	private class PhotoPagerAdapter extends PagerAdapter {
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPage(container, position);
		}
		
		@Override
		public int getCount() {
			return imageUrls.size();
		}

		public View createPage(ViewGroup container, int position) {
			PhotoView view = new PhotoView(container.getContext());
			
			// CENTER does not scale the image, so local bitmaps are already resized to fit the
			// screen before being shown.
			view.setScaleType(ImageView.ScaleType.CENTER);
			
			if (netUrl) {
				Picasso.with(getApplicationContext())
						.load(imageUrls.get(position))
						.placeholder(R.drawable.icon_default_image)
						.into(view);
			} else {
				// The path is wrapped in a String[] because the raw AsyncTask receives that array
				// as its varargs parameter, which doInBackground casts back.
				new LoadBitmapTask(view).execute(new String[]{imageUrls.get(position)});
			}
			
			// The added view is also the key object returned to the pager, which is why
			// isViewFromObject compares by identity.
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// This removes the same view that createPage added and returned.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		/**
		 * The raw type makes params and result plain Objects, so the casts in doInBackground and
		 * onPostExecute depend on createPage passing a String[].
		 */
		class LoadBitmapTask extends AsyncTask {
			
			private PhotoView photoView;
			
			public LoadBitmapTask (PhotoView photoView) {
				this.photoView = photoView;
			}
			
			@Override
			protected Bitmap doInBackground(Object... params) {
				return decodeImage((String[])params);
			}

			@Override
			protected void onPostExecute(Object result) {
				showBitmap((Bitmap)result);
			}
			
			/**
			 * Runs on the background thread, so Picasso's blocking get() is allowed here. It
			 * scales the image to fit inside the screen and keeps its aspect ratio. On any
			 * exception the result stays null and the page is left without a bitmap.
			 */
			protected Bitmap decodeImage(String... params) {
				Bitmap bitmap = null;
				try {
					bitmap = Picasso.with(ShowBigImageActivity.this)
							.load(new File(params[0]))
							.centerInside()
							.resize(screenWidth, screenHeight)
							.get();
					Logger.debug("bitmap - width:" + bitmap.getWidth() + "  height:"	+ bitmap.getHeight());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return bitmap;
			}
			
			protected void showBitmap(Bitmap bitmap) {
				super.onPostExecute(bitmap);
				// This runs on the main thread through onPostExecute, so it is safe to touch the
				// view here.
				this.photoView.setImageBitmap(bitmap);
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int pageNumber) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int pageNumber) {
		// Only a selection updates the title; scrolling between pages does not.
		updateIndicator();
	}
	
}
