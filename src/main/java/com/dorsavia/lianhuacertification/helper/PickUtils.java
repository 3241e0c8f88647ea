/*
 * Thin wrapper that turns a picked file Uri into a local path through UriUtils.
 */
package com.dorsavia.lianhuacertification.helper;

import android.content.Context;
import android.net.Uri;

/**
 * desc   : 文件选择结果取路径
 */
public class PickUtils {

    /**
     * 选中文件的本地路径，取不到时为 null
     */
    public static String getPath(Context context, Uri uri) {
        return UriUtils.getFileAbsolutePath(context, uri);
    }
}
