/*
 * Lets an activity or fragment obtain a cropped image from the camera or the gallery and get back
 * a file path. chooseImage shows a small dialog, and the chosen source is launched for a result;
 * the host must forward its onActivityResult to onActivityResultJustPath. A camera or gallery
 * result starts the system crop screen, and the crop result is copied to a uniquely named file
 * whose path is returned. A progress indicator is shown before each source launch and dismissed
 * when a result for one of this helper's request codes arrives or when the launch fails.
 */
package com.norbera.android.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.brivezo.core.Configurators;
import com.brivezo.cropper.ImagePicker;
import com.brivezo.cropper.R;
import com.brivezo.util.Progress;
import com.brivezo.util.ResourceUtil;
import com.brivezo.util.ToastUtil;
import com.brivezo.util.Utility;
import com.brivezo.util.ViewUtil;

import java.io.File;
import java.io.IOException;

/**
 * 帮助选择图片的辅助类.
 */
public final class ChooseImageHelper {

    public static final String EXTRA_SINGLE_PICTURE = "extra_single_picture";

    /**
     * Results are recognized only by these codes, so the host must not use 4000 to 4002 for its
     * own requests.
     */
    private static final int REQUEST_CODE_CHOOSE_IMAGE_FROM_CAMERA = 4000;
    private static final int REQUEST_CODE_CHOOSE_IMAGE_FROM_PHOTOS = 4001;
    private static final int REQUEST_CODE_CROP_IMAGE = 4002;

    private Activity mActivity;
    private Fragment mFragment;
    private ImagePicker mPicker;

    private int outWidth;
    private int outHeight;

    /**
     * getActivity is read at construction, so the fragment must already be attached; with
     * mFragment set, launches go through the fragment and results arrive at the fragment's
     * onActivityResult.
     */
    public ChooseImageHelper(Fragment fragment, int outWidth, int outHeight) {
        this(fragment.getActivity(), outWidth, outHeight);
        mFragment = fragment;
    }

    public ChooseImageHelper(Activity activity, int outWidth, int outHeight) {
        this.mActivity = activity;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        this.mPicker = new ImagePicker(activity, outWidth, outHeight);
    }

    public void chooseImage() {
        ChooseImageDialog dialog = new ChooseImageDialog(mActivity);
        dialog.setIOnFetchImageListener(new IOnFetchImageListener() {
            @Override
            public void onFetchFromCamera() {
                fetchImageFromCamera(REQUEST_CODE_CHOOSE_IMAGE_FROM_CAMERA);
            }

            @Override
            public void onFetchFromPhotos() {
                fetchImageFromPhoto(REQUEST_CODE_CHOOSE_IMAGE_FROM_PHOTOS);
            }
        });
        dialog.show();
    }

    /**
     * 从相机捕获图片.
     */
    private void fetchImageFromCamera(int requestCode) {
        Progress.showProgress(mActivity);
        // Any previous capture at the temp path is replaced by an empty file before the camera
        // writes there.
        resetCaptureTempFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用系统相机
        // Because the image goes to this file rather than back in the result, the camera branch of
        // onActivityResultJustPath does not read the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCaptureTempPath()))); // 指定存储路径，这样就可以保存原图了
        startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片
     *
     * @param uri Uri
     */
    public void cropImage(Uri uri) {
        // The crop action is not guaranteed to exist on a device; if it cannot be started,
        // startActivityForResult catches the failure and shows a toast.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*"); // uri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);

        // getTempPath resolves to the same file as getCaptureTempPath, so a cropped camera image
        // overwrites the capture it was made from.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getTempPath()))); // 写入目标文件
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * 从相册中选取图片.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void fetchImageFromPhoto(int requestCode) {
        Progress.showProgress(mActivity);
        // ACTION_PICK on the external images store returns the picked image's content Uri in the
        // result data, which the result handler then passes to cropImage.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 启动界面，可能触发异常.
     *
     * @param intent Intent
     * @param requestCode 请求码
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        // Any exception from the launch, such as no app handling the intent, ends the progress
        // shown before it and becomes a short toast, so no result will arrive.
        try {
            if (mFragment != null) {
                mFragment.startActivityForResult(intent, requestCode);
            } else {
                mActivity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            // 启动失败时直接提示
            Progress.dismissProgress();
            ToastUtil.showShort(mActivity, "尝试获取图片失败，请您稍后重试..");
        }
    }

    /**
     * 处理返回的onActivityResult
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据Intent.
     * @return 截取的图片路径
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public String onActivityResultJustPath(int requestCode, int resultCode, Intent data) {
        String path = null;
        // own marks a result as belonging to this helper; foreign request codes leave the progress
        // alone and yield null.
        boolean own = requestCode == REQUEST_CODE_CHOOSE_IMAGE_FROM_CAMERA
                || requestCode == REQUEST_CODE_CHOOSE_IMAGE_FROM_PHOTOS || requestCode == REQUEST_CODE_CROP_IMAGE;
        if (own) {
            // The progress shown before the picker started ends with its result.
            Progress.dismissProgress();
        }

        // Return values: null while the flow continues (after starting the crop), for foreign
        // codes, or for a failed copy; an empty string when the user cancelled or the crop file is
        // missing; a file path when the crop finished and was copied. For example, a cancelled
        // gallery pick (code 4001 with a non-OK result) yields an empty string.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_IMAGE_FROM_CAMERA) { // 拍照结果，裁剪
                cropImage(Uri.fromFile(new File(getCaptureTempPath())));
            } else if (requestCode == REQUEST_CODE_CHOOSE_IMAGE_FROM_PHOTOS && data != null) {
                // 选取图库中的图片，裁剪
                cropImage(data.getData());
            } else if (requestCode == REQUEST_CODE_CROP_IMAGE && data != null) {
                // 裁剪图片结果，拷贝图片
                String tempPath = getTempPath();
                File tempFile = new File(tempPath);

                if (tempFile.exists()) {
                    // Each copy is named with the current time in milliseconds, so successive
                    // crops land in separate files while the temp file itself is reused.
                    path = getUploadPath();
                    // 拷贝到用于上传的图片路径
                    boolean success = Utility.copyFile(tempPath, path);
                    if (!success) {
                        path = null;
                    }
                } else {
                    path = "";
                }

            }
        } else if (own) {
            // 没有选择图片
            path = "";
        }

        return path;
    }

    /**
     * 重置捕获到的图片暂存路径.
     */
    private void resetCaptureTempFile() {
        // Only an existing file is deleted and recreated empty; when none exists nothing is
        // created, and a failed create is only printed.
        String tempPath = getCaptureTempPath();
        File tempFile = new File(tempPath);
        if (tempFile.exists()) {
            tempFile.delete();
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void resetTempFile() {
        File tempFile = new File(getTempPath());
        try {
            if (tempFile.exists()) {
                tempFile.delete();
                tempFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String getCaptureTempPath() {
        return Utility.joinFilePath(Configurators.getAppTempDirectory(), "temp_image.jpg");
    }

    private String getTempPath() {
        return Utility.joinFilePath(Configurators.getAppTempDirectory(), "temp_image.jpg");
    }

    private String getUploadPath() {
        return Utility.joinFilePath(Configurators.getAppTempDirectory(), "upload_image_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 选择图片的监听.
     */
    public interface IOnFetchImageListener {

        /**
         * 照相事件.
         */
        void onFetchFromCamera();

        /**
         * 图库事件.
         */
        void onFetchFromPhotos();
    }

    /**
     * 选择图片的Dialog.
     */
    private class ChooseImageDialog extends Dialog implements View.OnClickListener {

        private Context mContext;
        private Button btnCapture;
        private Button btnPhoto;
        private IOnFetchImageListener mOnFetchImageListener;

        public ChooseImageDialog(Context context) {
            // Style_Dialog comes from the cropper library's R, while the layout and button ids
            // come from the app's R, hence the fully qualified names below.
            super(context, R.style.Style_Dialog);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The view is built in onCreate, which runs on the first show, so the listener can be
            // set at any point before show.
            super.onCreate(savedInstanceState);
            View container = ViewUtil.inflate(mContext, com.syrazo.android.R.layout.dialog_choose_image);
            btnCapture = (Button) container.findViewById(com.syrazo.android.R.id.btn_capture);
            btnCapture.setOnClickListener(this);
            btnPhoto = (Button) container.findViewById(com.syrazo.android.R.id.btn_photo);
            btnPhoto.setOnClickListener(this);

            setContentView(container);
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            //设置Dialog宽度
            getWindow().getWindowManager();
            // The window width is fixed at 220dp and its height follows the content.
            int width = ResourceUtil.dp2px(getContext(), 220);
            getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            // 修改动画式样
            getWindow().setWindowAnimations(R.style.Animation_AlertDialog);
        }

        @Override
        public void onClick(View v) {
            // The listener runs before dismiss, so the camera or gallery launch starts while the
            // dialog is still showing; any other id is ignored.
            switch (v.getId()) {
                case com.syrazo.android.R.id.btn_capture: {
                    if (mOnFetchImageListener != null) {
                        mOnFetchImageListener.onFetchFromCamera();
                    }
                    dismiss();
                    break;
                }
                case com.syrazo.android.R.id.btn_photo: {
                    if (mOnFetchImageListener != null) {
                        mOnFetchImageListener.onFetchFromPhotos();
                    }
                    dismiss();
                    break;
                }
            }
        }

        public void setIOnFetchImageListener(IOnFetchImageListener listener) {
            mOnFetchImageListener = listener;
        }
    }
}
