/*
 * Shared string constants; SERVER is defined as CMS_SERVER, so changing that one value moves both.
 */
package com.norbera.android.core;

public interface Constants {
	String KEY = "";

	String CMS_SERVER = "https://203.0.113.10:8081/cms/service";

	String SERVER = CMS_SERVER;

	String HOMEPAGER = "http://m.anzhi.com/share_1965985.html?azfrom=qqfriend";

	String VOICE_COMMENT_DIR = "comments";
}
