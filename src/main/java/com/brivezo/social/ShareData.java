/*
 * Mutable set of share fields. ShareUtil copies every one of them into the platform's share
 * parameters, null ones included; type starts as text.
 */
package com.brivezo.social;

/**
 * 分享的内容。
 */
public class ShareData {

	public enum ShareType {
		text, image, audio, webpage
	}

	public ShareType type = ShareType.text;
	public String text;
	public String content;
	public String imagePath;
	public String imageUrl;
	public String musicUrl;
	public String url;
	public String titleUrl;
	public String link;
	public String site;
	public String siteUrl;
}
