/*
 * Both fields are strings, so length must be parsed before any arithmetic.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 语音：本地路径或地址，时长（秒） */
public class Voice implements Serializable {
	public String path;
	public String length;
}
