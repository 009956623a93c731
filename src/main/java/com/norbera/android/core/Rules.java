package com.norbera.android.core;

/**	规则表<br/>
 *	限定规则
 */
public interface Rules {
	/** 图画书 */
	public final static String LESSON_PICTURE_BOOK = "0";
	/** 课堂变革 */
	public final static String LESSON_CHANGE = "1";
	/** 其他 */
	public final static String LESSON_OTHER = "2";

	/** 图片的期望宽 */
	int IMAGE_OUT_WIDTH = 640;
	/** 图片的期望高 */
	int IMAGE_OUT_HEIGHT = 640;

	/** 头像的期望宽 */
	int IMAGE_AVATAR_WIDTH = 500;
	/** 头像的期望高 */
	int IMAGE_AVATAR_HEIGHT = 500;

	/** 个人主页背景的期望宽 */
	int IMAGE_USER_BG_WIDTH = 500;
	/** 个人主页背景的期望高 */
	int IMAGE_USER_BG_HEIGHT= 500;

	/** 最大的语音留言长度（秒） */
	int MAX_VOICE_COMMENT_LENGTH_SECONDS = 59;
	/** 最小的语音留言长度（秒） */
	int MIN_VOICE_COMMENT_LENGTH_SECONDS = 3;
	/** 第一级语音留言长度（秒） */
	int VOICE_LENGTH_LEVEL_1 = 10;
	/** 第二级语音留言长度（秒） */
	int VOICE_LENGTH_LEVEL_2 = 20;
	/** 第三级语音留言长度（秒） */
	int VOICE_LENGTH_LEVEL_3 = 35;
	/** 第四级语音留言长度（秒） */
	int VOICE_LENGTH_LEVEL_4 = 45;

	/** 最大文本留言长度 */
	int MAX_TEXT_COMMENT_LENGTH = 140;

	/** 3岁 */
	public final static int AGE_3 = 3;
	/** 4岁 */
	public final static int AGE_4 = 4;
	/** 5岁 */
	public final static int AGE_5 = 5;

}
