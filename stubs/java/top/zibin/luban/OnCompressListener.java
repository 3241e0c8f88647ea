// Stand-in for Luban 1.1.8 (top.zibin.luban, not served here), written from the app's callers.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /**
     * 开始压缩（每张图片一次）
     */
    void onStart();

    /**
     * 压缩完成：压缩后的文件，跳过压缩时是原文件
     */
    void onSuccess(File file);

    /**
     * 压缩出错
     */
    void onError(Throwable e);
}
