/*
 * Holds a hot topic: its id, text content, icon address and an integer heat value, all through
 * plain accessors.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 热点主题 */
public class Topic implements Serializable {

	private String id;
	private String content;
	private String icon;
	private int hot;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}
}
