/*
 * Offers single or multi upload through two buttons in a small centred dialog and reports the tap
 * to an optional listener. Unlike the other choice dialogs here, a tap does not dismiss it, so
 * closing is left to the caller or to cancel. age() separately opens the age classification screen
 * from the stored context.
 */
package com.norbera.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.norbera.android.ui.activity.ClassifyActivityAge;
import com.brivezo.cropper.R;
import com.brivezo.util.ResourceUtil;

public class UploadDialog extends Dialog implements android.view.View.OnClickListener {

    private Context mContext;
    private Button btnSingle;
    private Button btnMulti;
    /**
     * While null, the buttons do nothing at all, since they do not dismiss either.
     */
    private IOnClickDialogListener mClickListener;

    public UploadDialog(Context context) {
        super(context,R.style.Style_Dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No parent is given, so the root's XML size is ignored and the window width set below
        // applies.
        View view = LayoutInflater.from(mContext).inflate(com.syrazo.android.R.layout.dialog_upload, null);
        btnSingle = (Button)view.findViewById(com.syrazo.android.R.id.btn_single);
        btnSingle.setOnClickListener(this);
        btnMulti = (Button)view.findViewById(com.syrazo.android.R.id.btn_multi);
        btnMulti.setOnClickListener(this);

        setContentView(view);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 220dp converted to pixels for the device, with the height wrapping the content.
        lp.width = ResourceUtil.dp2px(getContext(),220);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        getWindow().setWindowAnimations(R.style.Animation_AlertDialog);
    }

    @Override
    public void onClick(View v) {
        // Neither case calls dismiss, so the dialog stays up after the listener runs.
        switch(v.getId()) {
            case com.syrazo.android.R.id.btn_single:
                if(mClickListener != null) mClickListener.onClickSingle();
                break;
            case com.syrazo.android.R.id.btn_multi:

                if(mClickListener != null) mClickListener.onClickMulti();
                break;
        }
    }
    /**
     * Replaces any earlier listener.
     */
    public void setIOnClickDialogListener(IOnClickDialogListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Nothing in this class calls it. The context needs to be an Activity, because the intent
     * carries no new-task flag.
     */
    public void age(){
        Intent intent = new Intent(mContext, ClassifyActivityAge.class);
        mContext.startActivity(intent);
    }

    public interface IOnClickDialogListener {

        public void onClickSingle();

        public void onClickMulti();
    }

}
