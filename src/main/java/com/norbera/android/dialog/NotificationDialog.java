/*
 * Displays one notification's title and content in a dialog sized as a share of the screen.
 */
package com.norbera.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrazo.android.R;
import com.norbera.android.model.Notification;
import com.brivezo.util.ViewUtil;

public class NotificationDialog extends Dialog{

    private Notification mNotification;

    /**
     * The notification must not be null, because onCreate reads it. This dialog uses the default
     * theme, unlike the styled dialogs beside it.
     */
    public NotificationDialog(Context context, Notification notification) {
        super(context);
        mNotification = notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = ViewUtil.inflate(getContext(), R.layout.dialog_notification);

        // init views
        TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
        // Text is copied once when the dialog is created, so later changes to the notification
        // object are not shown.
        tvTitle.setText(mNotification.getTitle());
        
        TextView tvContent = (TextView)view.findViewById(R.id.tv_content);
        tvContent.setText(mNotification.getContent());

        setContentView(view);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Size follows the display, e.g. a 1080x1920 screen gives an 864x1152 dialog, 80% of the
        // width and 60% of the height.
        lp.width = (int) (display.getWidth() * 0.8);
        lp.height = (int) (display.getHeight() * 0.6);

        getWindow().setAttributes(lp);

        getWindow().setWindowAnimations(com.brivezo.cropper.R.style.Animation_AlertDialog);
    }
}
