/*
 * Lets the user pick up to a given number of gallery images and returns their file paths. start
 * checks the limit, launches this screen and turns its result into onSelected or onCancel. The
 * screen asks for storage permission, loads image paths from MediaStore on a background thread and
 * posts them to the grid on the main thread. Taps toggle entries in mSelectImage, which the
 * adapter shares to draw checkboxes. A single-image picker returns on the first tap, while
 * multi-select returns through the title bar's done button.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.http.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：列出相册（MediaStore）中的图片，最多选 maxSelect 张，返回文件路径
 */
public final class ImageSelectActivity extends MyActivity {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    /**
     * 选择一张图片
     */
    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        start(activity, 1, listener);
    }

    /**
     * 选择多张图片
     *
     * @param maxSelect 最多选择几张
     */
    public static void start(BaseActivity activity, int maxSelect, OnPhotoSelectListener listener) {
        // A zero or negative limit cancels at once, without opening the screen.
        if (maxSelect < 1) {
            // 没有可选的数量
            if (listener != null) {
                listener.onCancel();
            }
            return;
        }
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // An OK result with a missing or empty list counts as a cancel, so onSelected always
            // receives at least one path.
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> list = data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
                if (list != null && !list.isEmpty()) {
                    listener.onSelected(list);
                    return;
                }
            }
            listener.onCancel();
        });
    }

    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private ImageAdapter mAdapter;

    /** 最多选择几张 */
    private int mMaxSelect = 1;
    /** 相册中的图片 */
    private final ArrayList<String> mData = new ArrayList<>();
    /** 选中的图片 */
    private final ArrayList<String> mSelectImage = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.rv_image_select_list);
        mEmptyView = findViewById(R.id.tv_image_select_empty);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Both lists are passed by reference. mData and mSelectImage are only cleared, added to
        // and removed from in place, never reassigned, so the adapter keeps seeing the same data.
        mAdapter = new ImageAdapter(mData, mSelectImage);
        mRecyclerView.setAdapter(mAdapter);
        // The position indexes mData directly, because the adapter is built on that same list.
        mAdapter.setOnItemClickListener((adapter, view, position) -> onImageClick(mData.get(position)));
    }

    @Override
    protected void initData() {
        // start never passes a limit below 1, and a missing extra falls back to 1.
        mMaxSelect = getInt(INTENT_KEY_IN_MAX_SELECT, 1);
        // Runs before permission and loading, so the done label shows 0 over the limit at once.
        refreshTitle();

        XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            loadImages();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            toast("请在设置里面手动授权存储权限");
                            XXPermissions.startPermissionActivity(mInstance, permissions);
                        } else {
                            toast("没有存储权限，无法选择图片");
                        }
                        // Finishing without setResult leaves RESULT_CANCELED, which start reports
                        // as onCancel.
                        finish();
                    }
                });
    }

    /**
     * 在子线程中查询相册图片，按修改时间倒序
     */
    private void loadImages() {
        // The query runs off the main thread. Only the finished list is handed back through post,
        // so mData is changed on the main thread alone.
        new Thread(() -> {
            ArrayList<String> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                // SIZE > 0 skips zero-byte entries, and DATE_MODIFIED DESC puts the newest first.
                // Only the DATA column is read, because the grid and the result both work with
                // file paths.
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.MediaColumns.DATA},
                        MediaStore.MediaColumns.SIZE + ">0", null,
                        MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
                if (cursor != null) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(index);
                        // Rows with a null or empty path are skipped.
                        if (!TextUtils.isEmpty(path)) {
                            list.add(path);
                        }
                    }
                }
            } catch (Exception e) {
                // A failed query leaves the list empty, so the empty view shows instead of an
                // error.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            post(() -> {
                // The thread can outlive the screen, so the result is dropped once the activity is
                // finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mData.clear();
                mData.addAll(list);
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    /**
     * 点击图片：选中或取消选中，只选一张时直接返回
     */
    private void onImageClick(String path) {
        // Example with a limit of 3: tapping A, B and C selects three. Tapping D shows the limit
        // toast and changes nothing. Tapping B again deselects it, and D can then be added.
        if (mSelectImage.contains(path)) {
            mSelectImage.remove(path);
        } else {
            if (mSelectImage.size() >= mMaxSelect) {
                toast("最多只能选择" + mMaxSelect + "张图片");
                return;
            }
            mSelectImage.add(path);
            // With a limit of 1, the first selection returns at once, so single-pick never needs
            // the done button.
            if (mMaxSelect == 1) {
                finishSelect();
                return;
            }
        }
        // A full refresh redraws every checkbox from mSelectImage.
        mAdapter.notifyDataSetChanged();
        refreshTitle();
    }

    private void refreshTitle() {
        if (getTitleBar() != null) {
            // For example, two selected out of a limit of three shows (2/3) after the label.
            getTitleBar().setRightTitle("完成(" + mSelectImage.size() + "/" + mMaxSelect + ")");
        }
    }

    /**
     * 标题栏右边：完成
     */
    @Override
    public void onRightClick(View v) {
        if (mSelectImage.isEmpty()) {
            toast("请选择图片");
            return;
        }
        finishSelect();
    }

    /**
     * 返回选中的图片路径
     */
    private void finishSelect() {
        // A copy is returned, so later changes to mSelectImage cannot reach the result intent.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, new ArrayList<>(mSelectImage)));
        finish();
    }

    /**
     * 图片列表适配器
     */
    private static final class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * The same instance as the activity's mSelectImage, read on every bind.
         */
        private final List<String> mSelectImage;

        ImageAdapter(List<String> data, List<String> selectImage) {
            super(R.layout.image_select_item, data);
            mSelectImage = selectImage;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.iv_image_select_image);
            GlideApp.with(helper.itemView.getContext())
                    .load(item)
                    .into(imageView);
            CheckBox checkBox = helper.getView(R.id.cb_image_select_check);
            // The checkbox only reflects state. Selection changes come from the item click
            // handler, and notifyDataSetChanged rebinds it.
            checkBox.setChecked(mSelectImage.contains(item));
        }
    }

    /**
     * 图片选择监听
     */
    public interface OnPhotoSelectListener {

        /**
         * 选择结果回调
         *
         * @param data 图片路径
         */
        void onSelected(List<String> data);

        /**
         * 取消回调
         */
        default void onCancel() {}
    }
}
