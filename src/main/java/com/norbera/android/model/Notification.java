/*
 * Plain serializable holder for a system notice: an id, a title, a body text and a creation time
 * as a long, with getter and setter pairs and no other logic.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 系统通知 */
public class Notification implements Serializable {

	private String id;
	private String title;
	private String content;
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

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
