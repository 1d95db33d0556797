/*
 * Shows the device's image buckets from ImageBucketLoader in a list and opens SelectImageActivity
 * for the chosen bucket. It passes along the selection limit, the next-page class name and the
 * extra bundle. The two getIntent factories put these values in as extras. loadArguments reads
 * them back, and after recreation the saved-state copies written by onSaveInstanceState replace
 * them. Only on a fresh start, openPreferredBucket skips the list and opens the first bucket whose
 * name matches preferPath. The adapter and the click handler both index the shared imageBuckets
 * field, so a row position always maps to the same bucket.
 */
package org.bellavan.imagepick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 可用来实现选择图片的总体控制。
 */
public class SelectImageBucketActivity extends BaseImageBucketActivity implements AdapterView.OnItemClickListener {
	
	ListView listView = null;
	BaseAdapter adapter = null;
	
	/**
	 * Positions in the list and in onItemClick index straight into this list, so replacing it
	 * after initList would leave the adapter showing stale counts until notified.
	 */
	List<ImageBucket> imageBuckets = new ArrayList<ImageBucket>();
	
	/**
	 * Matched as a case-insensitive substring of the bucket name, so "camera" is one value that
	 * fits this rule.
	 */
	String preferPath = null; // 是否要求优先打开某一个bucket
	String nextPageClsName = null;
	public static final String DEFINE_PREFER_CAMERA = "camera";
	/**
	 * Static, so the value stored by loadArguments is shared by every instance in the process;
	 * when the extra is missing it falls back to 5.
	 */
	public static int MAX_SELECT_COUNT = 5; // 单次允许最大选择的图片数量
	
	Bundle extraBundle = null;
	
	TextView leftTextView, centerTextView, rightTextView;
	
	/**
	 * 参数: preferPath： // 提供bucket路径的一部分，优先打开该bucket。 如果不想要优先打开某个bucket，可以置空(null)。
	 * 如果需要打开相机界面，据情况传入参数"camera"。
	 * 
	 * @param context
	 * @param preferPath
	 */
	public static Intent getIntent(Context context, String preferPath, int maxSelectCount) {
		// The extra keys must match the ones read in loadArguments. The instance getIntent()
		// called there is Activity's, which returns the intent that started this screen, not this
		// static overload.
		Intent intent = new Intent();
		intent.setClass(context, SelectImageBucketActivity.class);
		intent.putExtra("preferPath", preferPath);
		intent.putExtra("maxSelectCount", maxSelectCount);
		return intent;
	}

	/**
	 * 
	 * @param context
	 * @param preferPath
	 * @param nextPageClsName
	 *            // 下一界面的完整类名，随intent一并传递。
	 * @param bundle
	 */
	public static Intent getIntent(Context context, String preferPath, int maxSelectCount, String nextPageClsName, Bundle bundle) {
		// Builds on the three-argument form; the class name and bundle are only carried through to
		// SelectImageActivity, never read here.
		Intent intent = getIntent(context, preferPath, maxSelectCount);
		intent.putExtra("nextPageClsName", nextPageClsName);
		intent.putExtra("bundle", bundle);
		return intent;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.ib_activity_select_image_bucket_layout);
        
        // Loaded before initList so the adapter's first getCount already sees the buckets.
        imageBuckets = ImageBucketLoader.getImageBuckets(getApplicationContext());
        initList();
        
		// Must come before openPreferredBucket, which needs preferPath, MAX_SELECT_COUNT,
		// nextPageClsName and extraBundle.
		loadArguments(savedInstanceState);
        
        // Skipped after recreation, so a rotation does not push the preferred bucket screen a
        // second time.
        if (savedInstanceState == null) {
        	openPreferredBucket();
        }
        
    }
    
    private boolean loadArguments(Bundle savedInstanceState) {
    	
		preferPath = getIntent().getStringExtra("preferPath");
		nextPageClsName = getIntent().getStringExtra("nextPageClsName");
		MAX_SELECT_COUNT = getIntent().getIntExtra("maxSelectCount", 5);
		extraBundle = getIntent().getBundleExtra("bundle");
		
    	if (savedInstanceState == null) { 
    		// 重新加入进来的时候，重新加载一下，取回最新的图片
    		ImageBucketLoader.reload(getApplicationContext());
    	} else {
    		// When state was saved, these values replace the intent extras read above; the
    		// intent-only reload is skipped.
    		preferPath = savedInstanceState.getString("preferPath");
    		nextPageClsName = savedInstanceState.getString("nextPageClsName");
    		MAX_SELECT_COUNT = savedInstanceState.getInt("maxSelectCount");
    		extraBundle = savedInstanceState.getBundle("bundle");
    	}
		
		return true;
	}
    
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// onCreate has already run loadArguments with the same bundle, so this repeats the same
		// reads and leaves the result unchanged.
		loadArguments(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys must stay in step with the restore branch of loadArguments.
		outState.putString("preferPath", preferPath);
		outState.putString("nextPageClsName", nextPageClsName);
		outState.putInt("maxSelectCount", MAX_SELECT_COUNT);
		outState.putBundle("bundle", extraBundle);
		super.onSaveInstanceState(outState);
	}
	
	private void openPreferredBucket() {
		
		// An empty or null preferPath opens nothing and leaves the user on the list.
		if (! TextUtils.isEmpty(preferPath)) {
			// 打开名称包含preferPath的第一个bucket
			for (int i=0; i<imageBuckets.size(); i++) {
				ImageBucket bucket = imageBuckets.get(i);
				// For example, preferPath "Camera" matches a bucket named "DCIM camera" after both
				// are lowercased. Only the first match in list order is opened, because the return
				// below ends the loop.
				if (bucket.bucketName.toLowerCase().contains(preferPath.toLowerCase())) {
					// 直接打开
					Intent intent = SelectImageActivity.getIntent(getApplicationContext(), bucket, MAX_SELECT_COUNT, nextPageClsName, extraBundle);
					startActivity(intent);
					return ;
				}
			}
		}
		
	}

	private void initList() {
		listView = (ListView)findViewById(R.id.listview);
		adapter = new BucketAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
        // The title bar is set up here, so it is ready whenever the list is.
        initTitle();
	}
	
	private void initTitle() {
		rightTextView = (TextView)findViewById(R.id.txtRight);
        centerTextView = (TextView)findViewById(R.id.txtCenter);
        leftTextView = (TextView)findViewById(R.id.txtLeft);
        centerTextView.setText(getString(R.string.ib_select_image_bucket));
        leftTextView.setText(getString(R.string.ib_back));
        rightTextView.setText(getString(R.string.ib_cancel));
        // Both the back and cancel labels just finish this screen; neither sets a result.
        rightTextView.setOnClickListener(closeListener);
        leftTextView.setOnClickListener(closeListener);
	}
	
	private View.OnClickListener closeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 打开图片Bucket操作界面
		Intent intent = SelectImageActivity.getIntent(getApplicationContext(), imageBuckets.get(position), MAX_SELECT_COUNT, nextPageClsName, extraBundle);
		startActivity(intent);
	}
	
	/**
	 * Stored in each row's tag so recycled rows reuse their child views without calling
	 * findViewById again.
	 */
	private class ViewHolder {
		public ImageView imageView;
		public TextView titleView;
	}
	
	class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageBuckets.size();
		}

		@Override
		public Object getItem(int position) {
			return imageBuckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			if (convertView == null) {
				LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
				convertView = mInflater.inflate(R.layout.ib_item_image_bucket_list, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView)convertView.findViewById(R.id.ivIcon);
				viewHolder.titleView = (TextView)convertView.findViewById(R.id.txtTitle);
				convertView.setTag(viewHolder);
			} else {
				// A recycled row already carries its holder, set when it was first inflated.
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			// The cover is loaded from its local file path and resized to the icon dimension. The
			// default icon shows both while loading and when the file cannot be read.
			ImageBucket bucket = imageBuckets.get(position);
			
			// 加载图片
			Picasso.with(getApplicationContext()).load(new File(bucket.coverPath))
					.placeholder(R.drawable.icon_default_image)
					.error(R.drawable.icon_default_image)
					.resizeDimen(R.dimen.ib_image_bucket_item_icon_size, R.dimen.ib_image_bucket_item_icon_size)
					.into(viewHolder.imageView);
			
			// For example, a bucket "Camera" with 12 images is shown as "Camera (12)".
			viewHolder.titleView.setText(bucket.bucketName+" ("+bucket.imageCount+")");
			return convertView;
		}

	}
}
