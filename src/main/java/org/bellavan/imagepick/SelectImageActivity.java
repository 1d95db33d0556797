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
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 一个bucket内的图片，点选至多 maxSelectCount 张。"完成"把所选路径(selectedImages)和传入的 bundle
 * 交给下一界面(给了类名时打开它)，并作为结果返回。
 */
public class SelectImageActivity extends BaseImageBucketActivity implements AdapterView.OnItemClickListener {

	private ImageBucket bucket;
	private int maxSelectCount;
	private String nextPageClsName;
	private Bundle extraBundle;
	private ArrayList<String> selectedPaths = new ArrayList<String>();

	private BaseAdapter adapter;
	private TextView rightTextView;

	public static Intent getIntent(Context context, ImageBucket bucket, int maxSelectCount, String nextPageClsName, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(context, SelectImageActivity.class);
		intent.putExtra("bucket", bucket);
		intent.putExtra("maxSelectCount", maxSelectCount);
		intent.putExtra("nextPageClsName", nextPageClsName);
		intent.putExtra("bundle", bundle);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ib_activity_select_image_layout);

		bucket = (ImageBucket) getIntent().getSerializableExtra("bucket");
		maxSelectCount = getIntent().getIntExtra("maxSelectCount", 5);
		nextPageClsName = getIntent().getStringExtra("nextPageClsName");
		extraBundle = getIntent().getBundleExtra("bundle");

		TextView leftTextView = (TextView) findViewById(R.id.txtLeft);
		leftTextView.setText(getString(R.string.ib_back));
		leftTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.txtCenter)).setText(bucket.bucketName);
		rightTextView = (TextView) findViewById(R.id.txtRight);
		rightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishSelect();
			}
		});
		updateDoneText();

		GridView gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = bucket.imagePaths.get(position);
		if (selectedPaths.contains(path)) {
			selectedPaths.remove(path);
		} else if (selectedPaths.size() >= maxSelectCount) {
			Toast.makeText(this, getString(R.string.ib_select_max, maxSelectCount), Toast.LENGTH_SHORT).show();
			return;
		} else {
			selectedPaths.add(path);
		}
		adapter.notifyDataSetChanged();
		updateDoneText();
	}

	private void updateDoneText() {
		rightTextView.setText(getString(R.string.ib_done, selectedPaths.size(), maxSelectCount));
	}

	private void finishSelect() {
		Intent data = new Intent();
		if (extraBundle != null) {
			data.putExtras(extraBundle);
		}
		data.putStringArrayListExtra("selectedImages", selectedPaths);
		if (!TextUtils.isEmpty(nextPageClsName)) {
			data.setClassName(this, nextPageClsName);
			startActivity(data);
		}
		setResult(RESULT_OK, data);
		finish();
	}

	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bucket.imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return bucket.imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ib_item_select_image, parent, false);
			}
			String path = bucket.imagePaths.get(position);
			Picasso.with(getApplicationContext()).load(new File(path))
					.placeholder(R.drawable.icon_default_image)
					.error(R.drawable.icon_default_image)
					.fit().centerCrop()
					.into((ImageView) convertView.findViewById(R.id.ivImage));
			((CheckBox) convertView.findViewById(R.id.cbSelect)).setChecked(selectedPaths.contains(path));
			return convertView;
		}
	}
}
