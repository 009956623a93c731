/*
 * Serializable activity record with an id, title, content, icon and creation time. Each is exposed
 * through a plain getter and setter, with no validation or derived values.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 活动 */
public class Activity implements Serializable {

	private String id;
	private String title;
	private String content;
	private String icon;
	/**
	 * A long that stays 0 when never set.
	 */
	private long createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
