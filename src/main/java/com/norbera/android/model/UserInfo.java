/*
 * Every field is a string, birthday and gender included, unlike the typed fields in User.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 要修改的用户资料，空的项不修改；avatar为本地头像文件 */
public class UserInfo implements Serializable {
	public String nickName;
	public String birthday;
	public String gender;
	public String qq;
	public String weixin;
	public String cityId;
	public String avatar;
}
