/*
 * Integer codes for starting activities and returning results, kept in two separate ranges:
 * request codes 100 to 104 and result codes 1000 to 1002.
 */
package com.norbera.android.core;

public class Intents {
	public static final int RESULT_OK = 1000;
	public static final int RESULT_ERROR = 1001;
	public static final int RESULT_CANCEL = 1002;

	public static final int REQUEST_CODE_REGISTER = 100;
	public static final int REQUEST_CODE_RESET_PASSWORD = 101;
	public static final int REQUEST_CODE_LOGIN = 102;
	public static final int REQUEST_CODE_PROCESS_PICTURE = 103;
	public static final int REQUEST_CODE_CHOOSE_SCHOOL = 104;
}
