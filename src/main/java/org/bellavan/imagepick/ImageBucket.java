package org.bellavan.imagepick;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个图片目录(bucket)：名称、封面(最新的一张)、图片数量和各图片路径(从新到旧)。
 */
public class ImageBucket implements Serializable {

	public String bucketName;
	public String coverPath;
	public int imageCount;
	public ArrayList<String> imagePaths = new ArrayList<String>();
}
