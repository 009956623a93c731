/*
 * Shows a full-width popup, sized to its content, holding three buttons inflated from a layout,
 * and registers itself as the click listener for each of them. The constructor does all the setup,
 * so the popup is ready to show as soon as it is built.
 */
package com.norbera.android.popups;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.syrazo.android.R;
import com.brivezo.util.ViewUtil;

public class ChooseImagePopup extends PopupWindow implements View.OnClickListener {

    private Button btnChooseGallery;
    private Button btnChooseCamera;
    private Button btnCancel;

    private Context mContext;

    public ChooseImagePopup(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View container = ViewUtil.inflate(mContext, R.layout.popup_choose_image);
        initView(container);
        setContentView(container);
        setBackgroundDrawable(new BitmapDrawable()); // make backPress exit
        // Being focusable lets the popup receive key events such as back, which works together
        // with the background set above so that back can dismiss it.
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(View container) {
        // findViewById returns null if the layout lacks one of these ids, and the
        // setOnClickListener call that follows would then throw.
        btnChooseGallery = (Button) container.findViewById(R.id.btn_choose_gallery);
        btnChooseGallery.setOnClickListener(this);
        btnChooseCamera = (Button) container.findViewById(R.id.btn_choose_camera);
        btnChooseCamera.setOnClickListener(this);
        btnCancel = (Button) container.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choose_gallery: {
                break;
            }
            case R.id.btn_choose_camera: {
                break;
            }
            case R.id.btn_cancel: {
                break;
            }
        }
    }
}
