/*
 * Serializable comment record carrying text or a voice reference, its author both as an id and as
 * a User object, a reply target and a creation time. It has only plain accessors.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 画作或课程的评论；replyTo为被回复者的昵称 */
public class Comment implements Serializable {

	private String id;
	private String galleryId;
	private String userId;
	/**
	 * Set independently of userId; nothing here keeps the two in agreement.
	 */
	private User user;
	private String content;
	private String voice;
	/**
	 * Stored as a String, unlike the int voice lengths in Gallery.
	 */
	private String voiceLength;
	private String replyTo;
	private long createTime;
	/**
	 * A plain flag that has no effect inside this class, false unless set.
	 */
	private boolean local;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGalleryId() {
		return galleryId;
	}

	public void setGalleryId(String galleryId) {
		this.galleryId = galleryId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(String voiceLength) {
		this.voiceLength = voiceLength;
	}

	public String getReplyTo() {
		return replyTo;
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}
}
