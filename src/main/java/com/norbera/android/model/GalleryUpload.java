/*
 * Holds one image waiting for upload, its optional voice clip, and the server id once uploaded.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 待上传的图片：本地路径、录音，上传后为服务器的图片id */
public class GalleryUpload implements Serializable {
	public String id;
	public String imagePath;
	public Voice voice;
}
