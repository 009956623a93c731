/*
 * Collects parameters for HttpRequest: text pairs in a LinkedHashMap so they are sent in the order
 * added, and file parts in a list. Every add returns this for chaining, and HttpRequest reads the
 * package-private fields directly.
 */
package com.brivezo.net;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：文本参数与上传的文件。
 */
public class RequestParams {

	final Map<String, String> texts = new LinkedHashMap<String, String>();
	final List<FileParam> files = new ArrayList<FileParam>();

	public RequestParams add(String key, String value) {
		// A null value is dropped; a repeated key replaces the earlier value but keeps its first
		// position.
		if (value != null) {
			texts.put(key, value);
		}
		return this;
	}

	public RequestParams add(String key, long value) {
		// Numbers are sent as decimal text, e.g. 42 becomes "42".
		return add(key, String.valueOf(value));
	}

	public RequestParams add(String key, InputStream in, String fileName, String contentType) {
		// The stream is only held here; HttpRequest reads it during a post and then closes it.
		files.add(new FileParam(key, in, fileName, contentType));
		return this;
	}

	static class FileParam {
		final String key;
		final InputStream in;
		final String fileName;
		final String contentType;

		FileParam(String key, InputStream in, String fileName, String contentType) {
			this.key = key;
			this.in = in;
			this.fileName = fileName;
			this.contentType = contentType;
		}
	}
}
