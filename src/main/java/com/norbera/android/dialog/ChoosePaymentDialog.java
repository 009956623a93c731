/*
 * Shows a small centred dialog with two payment buttons. The tapped choice goes to an optional
 * listener, then the dialog closes. The dialog theme and animation come from one R class, while
 * the layout and button ids come from another.
 */
package com.norbera.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.brivezo.cropper.R;
import com.brivezo.util.ResourceUtil;

public class ChoosePaymentDialog extends Dialog implements android.view.View.OnClickListener {

    private Context mContext;
    private Button btnAlipay;
    private Button btnUnionpay;
    /**
     * Optional. While it is null, a tap only dismisses the dialog.
     */
    private IOnClickDialogListener mClickListener;

    public ChoosePaymentDialog(Context context) {
        super(context,R.style.Style_Dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent, so the root view's XML layout params are ignored. The window
        // size is set explicitly further down.
        View view = LayoutInflater.from(mContext).inflate(com.syrazo.android.R.layout.dialog_choose_payment, null);
        btnAlipay = (Button)view.findViewById(com.syrazo.android.R.id.btn_alipay);
        btnAlipay.setOnClickListener(this);
        btnUnionpay = (Button)view.findViewById(com.syrazo.android.R.id.btn_unionpay);
        btnUnionpay.setOnClickListener(this);

        setContentView(view);

        // Cancelling by back press or an outside touch never calls the listener. Only the two
        // buttons report a choice.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A fixed 220dp width converted to pixels for the current screen density, with the height
        // following the content.
        lp.width = ResourceUtil.dp2px(getContext(),220);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        getWindow().setWindowAnimations(R.style.Animation_AlertDialog);
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismiss, so it runs while the dialog is still showing. Any
        // other view id is ignored.
        switch(v.getId()) {
            case com.syrazo.android.R.id.btn_alipay:
                if(mClickListener != null) mClickListener.onChooseAlipay();
                dismiss();
                break;
            case com.syrazo.android.R.id.btn_unionpay:
                if(mClickListener != null) mClickListener.onChooseUnionpay();
                dismiss();
                break;
        }
    }

    /**
     * Replaces any earlier listener. Setting it any time before a tap is enough.
     */
    public void setIOnClickDialogListener(IOnClickDialogListener listener) {
        this.mClickListener = listener;
    }

    public interface IOnClickDialogListener {

        public void onChooseAlipay();

        public void onChooseUnionpay();
    }

}
