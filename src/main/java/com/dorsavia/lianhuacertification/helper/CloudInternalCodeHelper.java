/*
 * Returns one fixed retry hint for any cloud error code; neither the context nor the code changes
 * the text.
 */
package com.dorsavia.lianhuacertification.helper;

import android.content.Context;

/**
 * desc   : 活体检测云端错误码说明（拼在失败提示后面）
 */
public final class CloudInternalCodeHelper {

    private CloudInternalCodeHelper() {}

    public static String getCloudInternalCodeMessage(Context context, int cloudInternalCode) {
        return "（云端校验失败，请稍后重试）";
    }
}
