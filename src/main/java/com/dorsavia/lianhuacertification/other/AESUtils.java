/*
 * Encrypts request fields and file contents with AES in ECB mode and PKCS5 padding, keyed by the
 * UTF-8 bytes of a string key, and decrypts replies the same way. The string overloads wrap the
 * byte-level encrypt with NO_WRAP Base64. getFileBody Base64-encodes a file, splits that text into
 * 1024-character pieces and encrypts each piece on its own, so the receiver must decrypt and join
 * the pieces in list order.
 */
package com.dorsavia.lianhuacertification.other;

import android.util.Base64;
import android.util.Log;

import com.dorsavia.lianhuacertification.helper.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * desc   : 请求字段加解密（AES/ECB/PKCS5Padding，密钥为 key 的 UTF-8 字节，密文为标准 Base64 无换行）
 */
public class AESUtils {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** 文件分片长度（Base64 字符数） */
    private static final int FILE_PIECE_LENGTH = 1024;

    /**
     * 加密字符串，返回 Base64 文本
     */
    public static String encryptToVO(String content, String key) throws Exception {
        // The key's UTF-8 byte length must be a valid AES key size (16, 24 or 32 bytes), otherwise
        // cipher init throws.
        return base64Encode(encryptToVO(content, key.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 加密字符串，返回密文字节；未设置的值（null）按空文本加密
     */
    public static byte[] encryptToVO(String content, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
        return cipher.doFinal((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 解密 Base64 密文，返回明文
     */
    public static String decryptToVO(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
        // The input must be single-line Base64 of ciphertext made with the same key, as produced
        // by the string encryptToVO. Any decoding or cipher exception is passed to the caller.
        return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /**
     * 标准 Base64（带填充，无换行）
     */
    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 文件内容转 Base64 后按 1024 个字符分片，每片单独加密
     * 加密失败时返回空集合
     */
    public static List<String> getFileBody(String key, File file) {
        List<String> list = new ArrayList<>();
        try {
            String text = FileUtils.fileToBase64(file);
            int start = 0;
            // 空文件也加密一片空文本，服务端才能还原
            do {
                // Example: a 2500-character text gives the pieces 0–1024, 1024–2048 and 2048–2500,
                // three ciphertexts. An empty text gives one encrypted empty piece, because the
                // do-while body runs once.
                int end = Math.min(start + FILE_PIECE_LENGTH, text.length());
                list.add(encryptToVO(text.substring(start, end), key));
                start = end;
            } while (start < text.length());
        } catch (Exception e) {
            // Any failure discards the pieces already encrypted, so callers get an empty list and
            // never a partial file.
            Log.e("AESUtils", "getFileBody: " + e.getMessage());
            list.clear();
        }
        return list;
    }
}
