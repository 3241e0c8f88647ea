/*
 * Extracts the end-entity certificate from a Base64 certificate bundle returned by the server. PEM
 * armour and whitespace are stripped, the bytes are parsed by the platform X.509
 * CertificateFactory, and the chosen certificate is re-encoded as single-line Base64. Every
 * failure surfaces as JSONException, so callers that parse the response handle one exception type.
 */
package com.dorsavia.lianhuacertification.http.util;

import android.util.Base64;

import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;

/**
 * desc   : 证书工具：从 CA 返回的 P7b 中取出证书
 */
public class BCCert {

    /**
     * 从 P7b（Base64 的 PKCS#7，也可以是单个 X.509 证书或 PEM 文本）中取出用户证书，返回其 DER 编码的 Base64（无换行）
     * 有多张证书时取非 CA 证书；内容无法解析时抛出 JSONException（数据来自接口返回的 json）
     */
    public String getCertFromP7b(String p7b) throws JSONException {
        try {
            // Removes any "-----BEGIN ...-----" or "-----END ...-----" marker and all whitespace,
            // so PEM text and wrapped Base64 both reduce to one Base64 run.
            String text = p7b.replaceAll("-----[A-Z0-9 #]+-----", "").replaceAll("\\s", "");
            byte[] data = Base64.decode(text, Base64.DEFAULT);
            Collection<? extends Certificate> certificates = CertificateFactory.getInstance("X.509")
                    .generateCertificates(new ByteArrayInputStream(data));
            // The first certificate is kept as a fallback. The first one whose
            // getBasicConstraints() is -1 (not a CA) replaces it and ends the loop. Example: a
            // bundle of [CA, user] yields user, while [CA] alone yields the CA.
            Certificate userCert = null;
            for (Certificate certificate : certificates) {
                if (userCert == null) {
                    userCert = certificate;
                }
                if (certificate instanceof X509Certificate && ((X509Certificate) certificate).getBasicConstraints() == -1) {
                    userCert = certificate;
                    break;
                }
            }
            if (userCert == null) {
                throw new JSONException("P7b 中没有证书");
            }
            return Base64.encodeToString(userCert.getEncoded(), Base64.NO_WRAP);
        } catch (JSONException e) {
            // Rethrown as is, so the "no certificate" message is not wrapped again by the generic
            // handler below.
            throw e;
        } catch (Exception e) {
            throw new JSONException("证书解析失败：" + e.getMessage());
        }
    }
}
