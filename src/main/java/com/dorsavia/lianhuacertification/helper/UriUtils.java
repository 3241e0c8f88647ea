/*
 * Resolves a picked Uri to a readable local path. A file Uri returns its path, and any scheme
 * other than file or content returns null. A content Uri first tries the provider's _data column.
 * When that is empty or unreadable, copyToCache streams the content into a new cache folder and
 * returns the copy's path.
 */
package com.dorsavia.lianhuacertification.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * desc   : 选择文件返回的 Uri 转成本地文件路径
 */
public class UriUtils {

    /**
     * file:// 直接取路径；content:// 先查 _data 列，查不到时把内容复制到缓存目录（保留原文件名）
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String path = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        // The canRead check rejects a _data path the provider reports but this app cannot open.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        // A null cursor, an empty result, a missing column or any query exception all give null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Log.e("UriUtils", "queryColumn: " + e.getMessage());
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            // Falls back to the Uri's last path segment when the provider gives no display name.
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // 去掉路径部分，只保留文件名
        name = name.substring(name.lastIndexOf('/') + 1);
        // A fresh folder per call keeps the original file name without clashing with earlier
        // copies; if a folder with the same millisecond name already exists, mkdirs fails and null
        // is returned.
        File folder = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
        File file = new File(folder, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The folder is made only after the stream opens, so an unopenable Uri leaves no empty
            // folder behind.
            if (in == null || !folder.mkdirs()) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("UriUtils", "copyToCache: " + e.getMessage());
            return null;
        }
    }
}
