/*
 * Encrypts raw bytes with AES/ECB/PKCS5Padding under the given key bytes and Base64-encodes the
 * result without line breaks. Callers chain encrypt and then base64Encode to build field values.
 * For the same key bytes and plaintext bytes the output matches AESUtils.
 */
package com.dorsavia.lianhuacertification.other;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * desc   : 登录、注册、验证码等字段加密，与 AESUtils 同一算法（AES/ECB/PKCS5Padding）
 */
public class Encode {

    /**
     * 用原始密钥字节加密
     */
    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        // Ciphertext length is the input rounded up to the next 16-byte block, with a full extra
        // block when the input is already aligned. For example, 11 bytes give 16 and 16 bytes give
        // 32.
        return cipher.doFinal(data);
    }

    /**
     * 标准 Base64（带填充，无换行）
     */
    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
