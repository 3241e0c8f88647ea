/*
 * Builds file paths inside app-specific storage and moves data between files, bitmaps and Base64
 * text. Every path helper goes through getFolder, which picks the external files or cache
 * directory, falls back to internal storage and creates the named subfolder. The path helpers
 * create only that folder, never the file itself. The bitmap helpers read, write, scale and
 * recolour images, returning null or an empty string instead of throwing on I/O failure.
 */
package com.dorsavia.lianhuacertification.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.util.Log;

import com.dorsavia.lianhuacertification.common.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * desc   : 文件工具类（目录都在应用自己的外部文件 / 缓存目录下）
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /** 同一毫秒内多次取拍照地址时保证不重名 */
    private static final AtomicInteger sCount = new AtomicInteger();

    /**
     * 下载文件夹（提示用户“文件已经下载到…”的目录）
     */
    public static String createFileFolderAddress() {
        return getFolder(false, "download");
    }

    /**
     * 履约报告下载文件夹
     */
    public static String createReportFolderAddress() {
        return getFolder(false, "report");
    }

    /**
     * 拍照、压缩图片的缓存文件夹
     */
    public static String createCameraDirsAddress() {
        return getFolder(true, "camera");
    }

    /**
     * 新的临时图片地址，每次调用都不同
     */
    public static String createCameraAddress() {
        // Gives names such as IMG_<millis>_5.jpg for the fifth call in this process.
        return createCameraDirsAddress() + File.separator + "IMG_" + System.currentTimeMillis()
                + "_" + sCount.incrementAndGet() + ".jpg";
    }

    /**
     * 下载文件地址（文件名前加时间，每次调用都不同）
     */
    public static String createFileAddress(String fileName) {
        // Only the millisecond prefix is added, so the original name and extension stay at the
        // end.
        return createFileFolderAddress() + File.separator + System.currentTimeMillis() + "_" + fileName;
    }

    /**
     * 下载文件夹中的固定文件名地址，调用处先判断文件是否已存在
     */
    public static String createFileWithoutTimeAddress(String fileName) {
        return createFileFolderAddress() + File.separator + fileName;
    }

    /**
     * 上传用的临时文件地址，保留原文件名和后缀
     */
    public static String createFileAddressContainType(String fileName) {
        return getFolder(true, "upload") + File.separator + System.currentTimeMillis() + "_" + fileName;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Returns false for directories and missing files as well as for a failed delete.
        return file.isFile() && file.delete();
    }

    /**
     * 文本写入文件（UTF-8，覆盖原内容）
     */
    public static boolean string2File(String content, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created first; if that fails, nothing is written.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // Opening the stream truncates an existing file, so a later failure can leave it empty or
        // partly written; null content lands in the catch and returns false.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "string2File: " + e.getMessage());
            return false;
        }
    }

    /**
     * 文件内容转 Base64（标准，无换行），读取失败时为空字符串
     */
    public static String fileToBase64(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole file is buffered in memory in 8 KB reads before encoding, so its size is
            // bounded only by the heap.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "fileToBase64: " + e.getMessage());
            return "";
        }
    }

    /**
     * 读取图片文件
     */
    public static Bitmap getFileBitmap(String path) {
        // 用流读取（decodeFile 在 JDK 17 上的 Robolectric 里关闭文件时出错）
        try (InputStream in = new FileInputStream(path)) {
            // decodeStream returns null for data it cannot decode; a missing file is caught and
            // also gives null.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(TAG, "getFileBitmap: " + e.getMessage());
            return null;
        }
    }

    /**
     * 图片保存到文件（有透明通道的存 PNG，否则存 JPEG），失败返回 null
     */
    public static File saveBitmapFile(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // A failed mkdirs shows up as an open failure below, which returns null.
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Alpha decides the format so transparent pixels survive; quality 100 matters only for
            // JPEG, since PNG is lossless.
            if (bitmap.hasAlpha()) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.flush();
            return file;
        } catch (Exception e) {
            Log.e(TAG, "saveBitmapFile: " + e.getMessage());
            return null;
        }
    }

    /**
     * 缩放图片到指定宽高
     */
    public static Bitmap getbitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 签名、印章图片：白色（近白色）背景变透明
     */
    public static Bitmap getImageToChange(Bitmap bitmap) {
        return changeBackground(bitmap, true);
    }

    /**
     * 印章预览：透明背景变白色
     */
    public static Bitmap getImageToChangeWhite(Bitmap bitmap) {
        return changeBackground(bitmap, false);
    }

    /**
     * toTransparent 为 true 时白色变透明，否则透明变白色
     */
    private static Bitmap changeBackground(Bitmap bitmap, boolean toTransparent) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 1000x1000 image needs a 4 MB array in addition to the two
        // bitmaps.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            if (toTransparent) {
                // Each channel must exceed 230: (240, 235, 250) becomes transparent, while (240,
                // 200, 250) is kept; the source alpha is not checked.
                if (Color.red(color) > 230 && Color.green(color) > 230 && Color.blue(color) > 230) {
                    pixels[i] = Color.TRANSPARENT;
                }
            } else if (Color.alpha(color) == 0) {
                pixels[i] = Color.WHITE;
            }
        }
        // Writes into a new ARGB_8888 bitmap, so the input stays unchanged and the alpha set above
        // is kept.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * 取（并创建）应用目录下的文件夹：cache 为 true 时在缓存目录，否则在外部文件目录（没有外部存储时用内部目录）
     */
    private static String getFolder(boolean cache, String name) {
        Context context = MyApplication.getContext();
        File root = cache ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
        // getExternalCacheDir and getExternalFilesDir return null when external storage is
        // unavailable, hence the internal fallback.
        if (root == null) {
            root = cache ? context.getCacheDir() : context.getFilesDir();
        }
        File folder = new File(root, name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }
}
