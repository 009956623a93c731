/*
 * Asks the user to pick male or female from a small centred dialog and reports the choice as one
 * boolean through an optional listener before closing. Its layout, sizing and cancel behaviour
 * follow the same steps as the payment dialog, with the theme and animation taken from one R class
 * and the views from another.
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

public class ChooseSexDialog extends Dialog implements android.view.View.OnClickListener {

    private Context mContext;
    private Button btnMale;
    private Button btnFemale;
    /**
     * May stay null. A tap then just closes the dialog.
     */
    private IOnClickDialogListener mClickListener;

    public ChooseSexDialog(Context context) {
        super(context,R.style.Style_Dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a null parent, the size set in the layout root is dropped. The width is fixed on
        // the window below instead.
        View view = LayoutInflater.from(mContext).inflate(com.syrazo.android.R.layout.dialog_choose_sex, null);
        btnMale = (Button)view.findViewById(com.syrazo.android.R.id.btn_male);
        btnMale.setOnClickListener(this);
        btnFemale = (Button)view.findViewById(com.syrazo.android.R.id.btn_female);
        btnFemale.setOnClickListener(this);

        setContentView(view);

        // Back press or an outside touch closes the dialog without calling the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The 220dp width is turned into pixels, so the dialog keeps the same physical width on
        // any density.
        lp.width = ResourceUtil.dp2px(getContext(),220);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        getWindow().setWindowAnimations(R.style.Animation_AlertDialog);
    }

    @Override
    public void onClick(View v) {
        // Male sends true and female sends false, each before the dialog is dismissed. Other ids
        // do nothing.
        switch(v.getId()) {
            case com.syrazo.android.R.id.btn_male:
                if(mClickListener != null) mClickListener.onChooseMale(true);
                dismiss();
                break;
            case com.syrazo.android.R.id.btn_female:
                if(mClickListener != null) mClickListener.onChooseMale(false);
                dismiss();
                break;
        }
    }

    public void setIOnClickDialogListener(IOnClickDialogListener listener) {
        this.mClickListener = listener;
    }

    public interface IOnClickDialogListener {

        /**
         * True for the male button, false for the female button.
         */
        public void onChooseMale(boolean male);
    }

}
