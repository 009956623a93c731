/*
 * Serializable user profile: identity, contact ids, city, session id, home cover and several
 * counters. It is only getters and setters, and each primitive field defaults to 0 until it is
 * set.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 用户 */
public class User implements Serializable {

	private String id;
	private String name;
	private String nickName;
	private String avatarSmall;
	/**
	 * Kept as a long; UserInfo sends birthday as a string, so the two forms need converting
	 * between them.
	 */
	private long birthday;
	/**
	 * Boxed Boolean, so null means gender not set, as distinct from true or false.
	 */
	private Boolean gender;
	private String qq;
	private String weixin;
	private String cityId;
	private String sessionId;
	private String homeCover;
	/**
	 * Counters are plain ints, so an unset count reads as 0 and cannot be told apart from a real
	 * zero.
	 */
	private int galleryCnt;
	private int fansCnt;
	private int followCnt;
	/**
	 * One count per kind of message (comment, system, activity), each set on its own.
	 */
	private int commentMessage;
	private int systemMessage;
	private int activityMessage;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatarSmall() {
		return avatarSmall;
	}

	public void setAvatarSmall(String avatarSmall) {
		this.avatarSmall = avatarSmall;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	/**
	 * Returns the boxed value; unboxing a null result straight into a boolean throws
	 * NullPointerException.
	 */
	public Boolean isGender() {
		return gender;
	}

	public void setGender(Boolean gender) {
		this.gender = gender;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getHomeCover() {
		return homeCover;
	}

	public void setHomeCover(String homeCover) {
		this.homeCover = homeCover;
	}

	public int getGalleryCnt() {
		return galleryCnt;
	}

	public void setGalleryCnt(int galleryCnt) {
		this.galleryCnt = galleryCnt;
	}

	public int getFansCnt() {
		return fansCnt;
	}

	public void setFansCnt(int fansCnt) {
		this.fansCnt = fansCnt;
	}

	public int getFollowCnt() {
		return followCnt;
	}

	public void setFollowCnt(int followCnt) {
		this.followCnt = followCnt;
	}

	public int getCommentMessage() {
		return commentMessage;
	}

	public void setCommentMessage(int commentMessage) {
		this.commentMessage = commentMessage;
	}

	public int getSystemMessage() {
		return systemMessage;
	}

	public void setSystemMessage(int systemMessage) {
		this.systemMessage = systemMessage;
	}

	public int getActivityMessage() {
		return activityMessage;
	}

	public void setActivityMessage(int activityMessage) {
		this.activityMessage = activityMessage;
	}
}
