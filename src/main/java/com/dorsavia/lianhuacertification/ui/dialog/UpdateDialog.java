/*
 * Shows an update prompt and drives a download-then-install flow from one confirm button. A
 * confirm tap installs if mApkFile exists as a file, otherwise starts a download if none is
 * running, and is ignored while mDownloading is true. The download listener relabels the buttons
 * and hides cancel during the transfer, then restores cancel afterwards unless the update is
 * forced. On completion, the file is kept in mApkFile and installApk runs at once, so a later
 * confirm tap installs the same file again. Auto-dismiss is off, so only cancel closes the dialog.
 */
package com.dorsavia.lianhuacertification.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.DownloadInfo;
import com.hjq.http.model.HttpMethod;
import com.hjq.toast.ToastUtils;

import java.io.File;

import okhttp3.Call;

/**
 * desc   : 升级对话框：显示新版本和更新内容，点击更新后下载安装包并打开安装
 */
public final class UpdateDialog {

    public static final class Builder
            extends UIDialog.Builder<UpdateDialog.Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;

        /** 版本名称 */
        private CharSequence mVersionName = "";
        /** 下载地址 */
        private String mDownloadUrl;
        /** 是否强制更新 */
        private boolean mForceUpdate;
        /** 下载好的安装包 */
        private File mApkFile;
        /** 是否正在下载 */
        private boolean mDownloading;

        public Builder(Context context) {
            super(context);
            setTitle("发现新版本");
            setCustomView(R.layout.dialog_update);
            setConfirm("立即更新");
            setCancel("稍后再说");
            // 下载过程中对话框要一直显示
            setAutoDismiss(false);
            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
        }

        /**
         * 设置版本名
         */
        public UpdateDialog.Builder setVersionName(CharSequence name) {
            // Null becomes an empty string, so the label shows just "v" and the download file name
            // becomes update_.apk.
            mVersionName = name == null ? "" : name;
            mNameView.setText("v" + mVersionName);
            return this;
        }

        /**
         * 设置更新日志
         */
        public UpdateDialog.Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            mContentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 设置强制更新：不显示取消按钮，也不能点外面取消
         */
        public UpdateDialog.Builder setForceUpdate(boolean force) {
            // Forcing hides cancel, and with it the divider, and blocks back and outside
            // dismissal; false restores both. onEnd also reads mForceUpdate, so cancel stays
            // hidden after a forced download.
            mForceUpdate = force;
            setCancel(force ? null : "稍后再说");
            setCancelable(!force);
            return this;
        }

        /**
         * 设置下载地址
         */
        public UpdateDialog.Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_ui_cancel) {
                // Calls dismiss directly, because auto-dismiss is turned off for this dialog.
                dismiss();
            } else if (id == R.id.tv_ui_confirm) {
                // isFile makes a missing file fall through to a new download instead of an install
                // attempt.
                if (mApkFile != null && mApkFile.isFile()) {
                    installApk();
                } else if (!mDownloading) {
                    downloadApk();
                }
            }
        }

        /**
         * 下载安装包
         */
        private void downloadApk() {
            if (TextUtils.isEmpty(mDownloadUrl)) {
                ToastUtils.show("下载地址为空");
                return;
            }
            // getExternalFilesDir returns null when external storage is unavailable, so the app's
            // cache directory is used instead.
            File folder = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (folder == null) {
                folder = getContext().getCacheDir();
            }
            // For example, version name 2.1.0 gives update_2.1.0.apk, and every attempt for that
            // version writes to the same name.
            File file = new File(folder, "update_" + mVersionName + ".apk");
            // The context is passed as a LifecycleOwner only when it is one.
            EasyHttp.download(getContext() instanceof LifecycleOwner ? (LifecycleOwner) getContext() : null)
                    .method(HttpMethod.GET)
                    .file(file)
                    .url(mDownloadUrl)
                    .listener(new OnDownloadListener() {

                        @Override
                        public void onStart(Call call) {
                            mDownloading = true;
                            setCancel(null);
                            setConfirm("下载中…");
                            mProgressView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onProgress(DownloadInfo info) {}

                        @Override
                        public void onComplete(DownloadInfo info) {
                            mApkFile = info.getFile();
                            setConfirm("安装");
                            installApk();
                        }

                        @Override
                        public void onError(DownloadInfo info, Exception e) {
                            // The partial file is removed and the confirm label becomes a retry
                            // prompt; mApkFile stays null, so the next confirm tap downloads
                            // again.
                            info.getFile().delete();
                            setConfirm("重新下载");
                            ToastUtils.show("下载失败：" + e.getMessage());
                        }

                        @Override
                        public void onEnd(Call call) {
                            // Clearing the busy flag lets the confirm button respond again.
                            mDownloading = false;
                            mProgressView.setVisibility(View.GONE);
                            if (!mForceUpdate) {
                                setCancel("稍后再说");
                            }
                        }
                    }).start();
        }

        /**
         * 打开系统安装界面
         */
        private void installApk() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 和清单里的 FileProvider 一致
                    uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", mApkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(mApkFile);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK is needed because the builder's context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception e) {
                // 没有能安装的应用或者路径不在 FileProvider 里
                ToastUtils.show("无法打开安装包：" + mApkFile.getAbsolutePath());
            }
        }
    }
}
