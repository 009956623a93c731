/*
 * Builds and immediately shows a two-button alert dialog and returns it so the caller can dismiss
 * it later. A button with a null listener still closes the dialog.
 */
package com.brivezo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogUtil {

	public static AlertDialog showDialog(Context context, String message, String okText,
			DialogInterface.OnClickListener okListener, String cancelText, DialogInterface.OnClickListener cancelListener) {
		return new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(okText, okListener)
				.setNegativeButton(cancelText, cancelListener)
				.show();
	}
}
