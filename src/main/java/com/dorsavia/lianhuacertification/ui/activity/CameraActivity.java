/*
 * Runs the system camera for a photo or video through an activity with no layout. start picks an
 * output path, passes it in the intent and waits for this activity's result. initData asks for the
 * camera permission, and takePicture hands the file to the camera app through a FileProvider
 * content URI with grant flags. The camera's result code is relayed as this activity's result
 * before it finishes, and the caller's callback accepts the file only for an OK result and a
 * non-empty file.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 拍照：调用系统相机，照片保存到应用的缓存目录，返回文件
 */
public final class CameraActivity extends MyActivity {

    private static final String INTENT_KEY_IN_FILE = "file";
    private static final String INTENT_KEY_IN_VIDEO = "video";

    /** FileProvider 的 authority（和清单文件一致） */
    private static final String PROVIDER_AUTHORITY = "com.dorsavia.lianhuacertification.provider";

    /**
     * 打开相机
     *
     * @param video    true 录像，false 拍照
     * @param listener 结果回调
     */
    public static void start(BaseActivity activity, boolean video, OnCameraListener listener) {
        // Video reuses the generated name and swaps everything after the last dot for .mp4. The
        // path must contain a dot, or lastIndexOf returns -1 and substring throws.
        String path = FileUtils.createCameraAddress();
        if (video) {
            path = path.substring(0, path.lastIndexOf('.')) + ".mp4";
        }
        File file = new File(path);
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(INTENT_KEY_IN_FILE, file.getAbsolutePath());
        intent.putExtra(INTENT_KEY_IN_VIDEO, video);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // Checking the length as well as the result code rejects an empty file even when the
            // result is OK. Any rejected outcome deletes the file before onCancel.
            if (resultCode == Activity.RESULT_OK && file.isFile() && file.length() > 0) {
                listener.onSelected(file);
            } else {
                file.delete();
                listener.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // 没有界面，直接打开系统相机
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            takePicture();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means further prompts are blocked, so the system permission
                        // settings are opened. Either way the activity finishes without setting
                        // OK, which the caller sees as a cancel.
                        if (never) {
                            toast("请在设置里面手动授权拍照权限");
                            XXPermissions.startPermissionActivity(mInstance, permissions);
                        } else {
                            toast("没有拍照权限");
                        }
                        finish();
                    }
                });
    }

    /**
     * 调用系统相机，结果写入传进来的文件
     */
    private void takePicture() {
        File file = new File(getString(INTENT_KEY_IN_FILE));
        Intent intent = new Intent(getBoolean(INTENT_KEY_IN_VIDEO) ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match the provider declared in the manifest, and the file must lie
        // under one of its configured paths, otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, PROVIDER_AUTHORITY, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These flags let the camera app write into this app's file through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, (resultCode, data) -> {
                // The camera's result code is passed on as is. The data intent is dropped because
                // the caller already holds the file.
                setResult(resultCode);
                finish();
            });
        } catch (ActivityNotFoundException e) {
            toast("没有找到相机");
            finish();
        }
    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }

    /**
     * 拍照监听
     */
    public interface OnCameraListener {

        /**
         * 拍照成功
         *
         * @param file 照片文件
         */
        void onSelected(File file);

        /**
         * 取消或失败
         */
        default void onCancel() {}
    }
}
