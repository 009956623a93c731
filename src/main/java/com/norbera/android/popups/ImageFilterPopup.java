/*
 * Shows a full-width popup with three seek bars for saturation, brightness and contrast, and
 * tracks where each bar currently sits. Every movement updates a cached value that the getters
 * read. A registered listener is told a new value only when the user lifts a finger from a bar.
 * The constructor normalizes the requested height before building the view, so the popup can be
 * shown straight away.
 */
package com.norbera.android.popups;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.syrazo.android.R;
import com.brivezo.util.ResourceUtil;
import com.brivezo.util.ViewUtil;

/**
 * 调整图片饱和度、亮度、对比度的弹框.
 */
public class ImageFilterPopup extends PopupWindow implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekSaturation;
    private SeekBar seekBrightness;
    private SeekBar seekContrast;

    /**
     * These defaults are replaced in initView by each bar's starting progress from the layout, so
     * they hold only until construction finishes.
     */
    private int saturationProgress = 50;
    private int brightnessProgress = 50;
    private int contrastProgress = 50;

    private Context mContext;
    private int mHeight;

    private IOnChangeImageFilterListener mFilterListener;

    public ImageFilterPopup(Context context, int height) {
        super(context);
        mContext = context;
        // Non-positive heights become WRAP_CONTENT, so a caller passing MATCH_PARENT (-1) also
        // gets a popup sized to its content.
        mHeight = height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        int minHeight = ResourceUtil.dp2px(context, 120);
        // A fixed height below 120dp is raised to that minimum; for example, 100 on a screen where
        // 120dp is 240px becomes 240. WRAP_CONTENT is excluded because, being negative, it would
        // otherwise always be raised.
        if (mHeight < minHeight && mHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
            mHeight = minHeight;
        }
        init();
    }

    private void init() {
        View container = ViewUtil.inflate(mContext, R.layout.popup_image_filter);
        initView(container);
        setContentView(container);
        setBackgroundDrawable(new BitmapDrawable()); // make backPress exit
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(mHeight);
    }

    private void initView(View container) {
        seekSaturation = (SeekBar) container.findViewById(R.id.seek_saturation);
        seekSaturation.setOnSeekBarChangeListener(this);
        // Reading progress right after wiring each bar keeps the cached values in step with the
        // layout's initial positions.
        saturationProgress = seekSaturation.getProgress();
        seekBrightness = (SeekBar) container.findViewById(R.id.seek_brightness);
        seekBrightness.setOnSeekBarChangeListener(this);
        brightnessProgress = seekBrightness.getProgress();
        seekContrast = (SeekBar) container.findViewById(R.id.seek_contrast);
        seekContrast.setOnSeekBarChangeListener(this);
        contrastProgress = seekContrast.getProgress();
    }

    public int getSaturation() {
        return saturationProgress;
    }

    public int getBrightness() {
        return brightnessProgress;
    }

    public int getContrast() {
        return contrastProgress;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the cached position is updated here and the listener is not called, so the getters
        // see every intermediate value during a drag.
        switch (seekBar.getId()) {
            case R.id.seek_saturation: {
                saturationProgress = seekBar.getProgress();
                break;
            }
            case R.id.seek_brightness: {
                brightnessProgress = seekBar.getProgress();
                break;
            }
            case R.id.seek_contrast: {
                contrastProgress = seekBar.getProgress();
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The listener gets one value per drag, namely the bar's progress when the touch ends.
        // Progress set from code never reaches it, because no touch ends.
        switch (seekBar.getId()) {
            case R.id.seek_saturation: {
                if (mFilterListener != null) {
                    mFilterListener.onChangeSaturation(seekBar.getProgress());
                }
                break;
            }
            case R.id.seek_brightness: {
                if (mFilterListener != null) {
                    mFilterListener.onChangeBrightness(seekBar.getProgress());
                }
                break;
            }
            case R.id.seek_contrast: {
                if (mFilterListener != null) {
                    mFilterListener.onChangeContrast(seekBar.getProgress());
                }
                break;
            }
        }
    }

    /**
     * Passing null stops notifications, since each call site checks for null.
     */
    public void setIOnChangeImageFilterListener(IOnChangeImageFilterListener listener) {
        mFilterListener = listener;
    }

    /**
     * The values passed are raw seek bar progress in the bar's own range, not a converted filter
     * amount.
     */
    public interface IOnChangeImageFilterListener {

        /**
         * 改变饱和度.
         *
         * @param value 进度值
         */
        void onChangeSaturation(int value);

        /**
         * 改变亮度.
         *
         * @param value 进度值
         */
        void onChangeBrightness(int value);

        /**
         * 改变对比度.
         *
         * @param value 进度值
         */
        void onChangeContrast(int value);
    }
}
