package org.bellavan.imagepick;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读取图片，按目录(bucket)分组。结果缓存在进程内，reload 就地刷新同一个列表。
 */
public class ImageBucketLoader {

	private static final List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	private static boolean loaded = false;

	public static synchronized List<ImageBucket> getImageBuckets(Context context) {
		if (!loaded) {
			reload(context);
		}
		return buckets;
	}

	/**
	 * Buckets come in the order of their newest image. Without the storage permission there are none.
	 */
	public static synchronized void reload(Context context) {
		buckets.clear();
		loaded = true;
		String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		} catch (SecurityException e) {
			return;
		}
		if (cursor == null) {
			return;
		}
		Map<String, ImageBucket> byId = new LinkedHashMap<String, ImageBucket>();
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String id = cursor.getString(1);
				ImageBucket bucket = byId.get(id);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(2) == null ? "" : cursor.getString(2);
					bucket.coverPath = path;
					byId.put(id, bucket);
				}
				bucket.imagePaths.add(path);
				bucket.imageCount = bucket.imagePaths.size();
			}
		} finally {
			cursor.close();
		}
		buckets.addAll(byId.values());
	}
}
