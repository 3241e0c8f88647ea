// Stand-in for Luban 1.1.8 (top.zibin.luban, not served here), written from the app's callers:
// decodes each picture, scales it down, writes a JPEG into the target folder on a background thread
// and reports on the main looper; small files and files the predicate refuses pass through unchanged.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 图片压缩
 */
public class Luban {

    /** 压缩后长边不超过这个像素数 */
    private static final int MAX_SIDE = 1664;

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Luban");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mPaths;
    private final String mTargetDir;
    private final int mLeastCompressSize;
    private final CompressionPredicate mPredicate;
    private final OnCompressListener mListener;

    private Luban(Builder builder) {
        mPaths = builder.mPaths;
        mTargetDir = builder.mTargetDir != null ? builder.mTargetDir
                : new File(builder.mContext.getCacheDir(), "luban_disk_cache").getAbsolutePath();
        mLeastCompressSize = builder.mLeastCompressSize;
        mPredicate = builder.mPredicate;
        mListener = builder.mListener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private void launch() {
        if (mPaths.isEmpty() && mListener != null) {
            mListener.onError(new NullPointerException("image file cannot be null"));
        }
        for (String path : mPaths) {
            EXECUTOR.execute(() -> {
                post(() -> mListener.onStart());
                try {
                    File result = compress(path);
                    post(() -> mListener.onSuccess(result));
                } catch (IOException e) {
                    post(() -> mListener.onError(e));
                }
            });
        }
    }

    private void post(Runnable runnable) {
        if (mListener != null) {
            mHandler.post(runnable);
        }
    }

    /** 用流读取（decodeFile 在 JDK 17 上的 Robolectric 里关闭文件时出错） */
    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private File compress(String path) throws IOException {
        File source = new File(path);
        // 不满足条件或小于 ignoreBy 的原样返回
        if (mPredicate != null && !mPredicate.apply(path)) {
            return source;
        }
        if (mLeastCompressSize > 0 && !(source.exists() && source.length() > (mLeastCompressSize << 10))) {
            return source;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inSampleSize = 1;
        // Halves the decode until the long side is at most 1664 pixels. For example, a 4000x3000
        // picture goes from 1 to 2 (2000) to 4 (1000) and stops at 4. The library's Luban picks
        // its sample size from the aspect ratio and long side by its own steps, so the two can
        // differ for the same picture.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            throw new IOException("无法解析图片：" + path);
        }

        // 按照拍摄方向摆正
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException ignored) {
            // 没有 Exif 信息就不旋转
        }
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        File dir = new File(mTargetDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录：" + mTargetDir);
        }
        File target = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        }
        bitmap.recycle();
        return target;
    }

    public static class Builder {

        private final Context mContext;
        private final List<String> mPaths = new ArrayList<>();
        private String mTargetDir;
        private int mLeastCompressSize = 100;
        private CompressionPredicate mPredicate;
        private OnCompressListener mListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder load(File file) {
            mPaths.add(file.getAbsolutePath());
            return this;
        }

        public Builder load(String path) {
            mPaths.add(path);
            return this;
        }

        /**
         * 列表里可以是 String 路径或 File
         */
        public <T> Builder load(List<T> list) {
            for (T item : list) {
                if (item instanceof File) {
                    load((File) item);
                } else {
                    // Any other item, a Uri included, is loaded here as its String.valueOf text.
                    // The library's Luban reads a Uri through the content resolver and throws
                    // IllegalArgumentException for any other type.
                    load(String.valueOf(item));
                }
            }
            return this;
        }

        /**
         * 小于这个大小（KB）的图片不压缩
         */
        public Builder ignoreBy(int size) {
            mLeastCompressSize = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            mPredicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            new Luban(this).launch();
        }
    }
}
