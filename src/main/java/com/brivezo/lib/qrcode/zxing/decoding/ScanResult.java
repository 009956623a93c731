/*
 * Immutable wrapper for the decoded text passed to the scan listener.
 */
package com.brivezo.lib.qrcode.zxing.decoding;

/** 扫描到的二维码文本 */
public class ScanResult {
	public final String result;

	public ScanResult(String result) {
		this.result = result;
	}
}
