/*
 * Reads liveness-detection settings from a private SharedPreferences file held in a static field.
 * init must run first, because every getter dereferences sPreferences, which is null until then.
 * Each getter falls back to a default when its key is absent.
 */
package com.dorsavia.lianhuacertification.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * desc   : 活体检测设置（难度、语音提示、动作序列），使用前先调用 init
 */
public final class PreferenceUtil {

    private static final String NAME = "liveness_setting";
    private static final String KEY_DIFFICULTY = "difficulty";
    private static final String KEY_VOICE = "voice";
    private static final String KEY_SEQUENCE = "sequence";

    /** 默认难度：普通 */
    private static final int DEFAULT_DIFFICULTY = 2;
    /** 默认动作序列 */
    private static final String DEFAULT_SEQUENCE = "0,1,2,3";

    private static SharedPreferences sPreferences;

    private PreferenceUtil() {}

    public static void init(Context context) {
        // Using the application context keeps the static reference from holding an Activity.
        sPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 检测难度
     */
    public static int getDifficulty() {
        return sPreferences.getInt(KEY_DIFFICULTY, DEFAULT_DIFFICULTY);
    }

    /**
     * 是否开启语音提示
     */
    public static boolean isInteractiveLivenessVoiceOn() {
        return sPreferences.getBoolean(KEY_VOICE, true);
    }

    /**
     * 动作序列
     */
    public static int[] getSequence() {
        String value = sPreferences.getString(KEY_SEQUENCE, DEFAULT_SEQUENCE);
        // The default "0,1,2,3" parses to {0, 1, 2, 3}; an empty stored string gives an empty
        // array, and a non-numeric item throws NumberFormatException.
        String[] items = TextUtils.isEmpty(value) ? new String[0] : value.split(",");
        int[] sequence = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            sequence[i] = Integer.parseInt(items[i].trim());
        }
        return sequence;
    }
}
