/*
 * Describes one picture: its id, a medium and a large image address, and an optional voice clip
 * with its length. The length is an int here, while Voice keeps its length as a string.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 图片的地址与语音 */
public class PictureDetail implements Serializable {

	private String id;
	private String imageMid;
	private String imageBig;
	private String voice;
	private int voiceLength;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageMid() {
		return imageMid;
	}

	public void setImageMid(String imageMid) {
		this.imageMid = imageMid;
	}

	public String getImageBig() {
		return imageBig;
	}

	public void setImageBig(String imageBig) {
		this.imageBig = imageBig;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public int getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(int voiceLength) {
		this.voiceLength = voiceLength;
	}
}
