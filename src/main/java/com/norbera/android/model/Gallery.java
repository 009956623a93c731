/*
 * Serializable record of a work: its author, text, cover, pictures and counters, plus two voice
 * clips. One clip is an introduction and the other a commentator's comment; each has a length, and
 * the comment also has a time. It only stores what callers set. Mention rows read its content and
 * creation time.
 */
package com.norbera.android.model;

import java.io.Serializable;
import java.util.List;

/** 画作：一张或多张图片，附宝宝与老师的语音 */
public class Gallery implements Serializable {

	private String id;
	private String userId;
	/**
	 * Set separately from userId; nothing here keeps the two consistent.
	 */
	private User user;
	private String content;
	private String cover;
	/**
	 * Passed to TimeUtil.formatTime by the mention rows.
	 */
	private long createTime;
	private String introVoice;
	/**
	 * Length of introVoice, held as an int, unlike Comment's String voiceLength.
	 */
	private int introLength;
	/**
	 * commentatorId, commentVoice, commentLength and commentTime are each set on their own, and
	 * nothing here keeps them consistent.
	 */
	private String commentatorId;
	private String commentVoice;
	private int commentLength;
	private long commentTime;
	/**
	 * The counters are plain fields; nothing here changes them when likes or comments are added.
	 */
	private int likeCnt;
	private int commentCnt;
	/**
	 * Set separately from pictures, so it need not equal pictures.size().
	 */
	private int pictureCnt;
	/**
	 * Held by reference; getPictures returns this same list.
	 */
	private List<Picture> pictures;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getIntroVoice() {
		return introVoice;
	}

	public void setIntroVoice(String introVoice) {
		this.introVoice = introVoice;
	}

	public int getIntroLength() {
		return introLength;
	}

	public void setIntroLength(int introLength) {
		this.introLength = introLength;
	}

	public String getCommentatorId() {
		return commentatorId;
	}

	public void setCommentatorId(String commentatorId) {
		this.commentatorId = commentatorId;
	}

	public String getCommentVoice() {
		return commentVoice;
	}

	public void setCommentVoice(String commentVoice) {
		this.commentVoice = commentVoice;
	}

	public int getCommentLength() {
		return commentLength;
	}

	public void setCommentLength(int commentLength) {
		this.commentLength = commentLength;
	}

	public long getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}

	public int getLikeCnt() {
		return likeCnt;
	}

	public void setLikeCnt(int likeCnt) {
		this.likeCnt = likeCnt;
	}

	public int getCommentCnt() {
		return commentCnt;
	}

	public void setCommentCnt(int commentCnt) {
		this.commentCnt = commentCnt;
	}

	public int getPictureCnt() {
		return pictureCnt;
	}

	public void setPictureCnt(int pictureCnt) {
		this.pictureCnt = pictureCnt;
	}

	public List<Picture> getPictures() {
		return pictures;
	}

	public void setPictures(List<Picture> pictures) {
		this.pictures = pictures;
	}
}
