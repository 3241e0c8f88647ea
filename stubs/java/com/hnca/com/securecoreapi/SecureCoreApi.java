// Stand-in for SecureCoreApi of the HNCA SecureCore SDK (com.hnca.com.securecoreapi), the
// certificate key device that ContractSignActivity signs with; the real one is a vendor library
// with native code. Written from ContractSignActivity. It answers as a working device does, with
// Java's own crypto (java.security): the device opens, CreateP10 makes EC P-256 key pairs and
// PKCS#10 certificate requests, InstallCert keeps the certificate the server returned, and
// EccSignWithSM3 signs the data with the private key (SHA256withECDSA stands in for SM3/SM2).
package com.hnca.com.securecoreapi;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;

public class SecureCoreApi {

    private static final String FAILED = "1";

    /** ecdsa-with-SHA256, 1.2.840.10045.4.3.2 */
    private static final byte[] OID_ECDSA_SHA256 = {0x2A, (byte) 0x86, 0x48, (byte) 0xCE, 0x3D, 0x04, 0x03, 0x02};
    /** commonName, 2.5.4.3 */
    private static final byte[] OID_CN = {0x55, 0x04, 0x03};

    /*
     * What the device keeps lives as long as the process, as keys on a real device outlive one
     * SecureCoreApi object (ContractSignActivity makes a new one per screen).
     */
    private static KeyPair signKeyPair;
    private static KeyPair encKeyPair;
    private static String devicePin;
    private static String signCert;

    private boolean initialized;
    private boolean opened;
    private String projectAuthorizationID;
    private String p10;
    private String doubleP10;
    private String p7b;
    private String doubleP7b;
    private String doubleEncryptedPrivateKey;
    private String signature;
    private String errorMsg = "";

    public String InitDevice(Context context) {
        initialized = true;
        return ResultCodes.SUCCESS;
    }

    public String OpenDevice() {
        if (!initialized) {
            return fail("设备未初始化");
        }
        opened = true;
        return ResultCodes.SUCCESS;
    }

    public String CloseDevice() {
        opened = false;
        return ResultCodes.SUCCESS;
    }

    public void setProjectAuthorizationID(String projectAuthorizationID) {
        this.projectAuthorizationID = projectAuthorizationID;
    }

    /**
     * Makes the signing key pair and its certificate request, and with isDouble the encryption
     * pair and its request too. pin becomes the device's PIN.
     */
    public String CreateP10(Context context, String name, String idNumber, boolean isDouble, String pin) {
        if (!opened) {
            return fail("设备未打开");
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            signKeyPair = generator.generateKeyPair();
            p10 = certificationRequest(signKeyPair);
            if (isDouble) {
                encKeyPair = generator.generateKeyPair();
                doubleP10 = certificationRequest(encKeyPair);
            }
            devicePin = pin;
            signCert = null;
            return ResultCodes.SUCCESS;
        } catch (Exception e) {
            return fail("产生密钥失败: " + e.getMessage());
        }
    }

    public String getP10() {
        return p10;
    }

    public String getDoubleP10() {
        return doubleP10;
    }

    public void setP7b(String p7b) {
        this.p7b = p7b;
    }

    public void setDoubleP7b(String doubleP7b) {
        this.doubleP7b = doubleP7b;
    }

    public void setDoubleEncryptedPrivateKey(String doubleEncryptedPrivateKey) {
        this.doubleEncryptedPrivateKey = doubleEncryptedPrivateKey;
    }

    /**
     * Installs the signing certificate given with setP7b under the key pair CreateP10 made. The
     * encryption certificate and key (setDoubleP7b, setDoubleEncryptedPrivateKey) are kept as given.
     */
    public String InstallCert(boolean isDouble, String pin) {
        if (!opened) {
            return fail("设备未打开");
        }
        if (signKeyPair == null) {
            return fail("设备中没有密钥");
        }
        if (devicePin == null || !devicePin.equals(pin)) {
            return fail("PIN码错误");
        }
        if (p7b == null || p7b.isEmpty()) {
            return fail("证书为空");
        }
        signCert = p7b;
        return ResultCodes.SUCCESS;
    }

    /**
     * @return the installed signing certificate as the server gave it
     */
    public String ExportCertificate(boolean isSign) {
        return signCert;
    }

    /**
     * @return the subject of the installed certificate, or "" when it is not a readable X.509
     * certificate
     */
    public String GetCertInfo(int type) {
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.decode(signCert, Base64.DEFAULT)));
            return cert.getSubjectX500Principal().getName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Signs data with the signing private key; getSignature() then gives the Base64 DER signature.
     */
    public String EccSignWithSM3(byte[] data, String pin) {
        if (!opened) {
            return fail("设备未打开");
        }
        if (signKeyPair == null) {
            return fail("设备中没有密钥");
        }
        if (devicePin == null || !devicePin.equals(pin)) {
            return fail("PIN码错误");
        }
        try {
            signature = Base64.encodeToString(sign(signKeyPair.getPrivate(), data), Base64.NO_WRAP);
            return ResultCodes.SUCCESS;
        } catch (Exception e) {
            return fail("签名失败: " + e.getMessage());
        }
    }

    public String getSignature() {
        return signature;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    private String fail(String msg) {
        errorMsg = msg;
        return FAILED;
    }

    private static byte[] sign(PrivateKey key, byte[] data) throws Exception {
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(key);
        signer.update(data);
        return signer.sign();
    }

    /**
     * PKCS#10 CertificationRequest (RFC 2986) in DER, Base64 without line breaks.
     */
    private static String certificationRequest(KeyPair keyPair) throws Exception {
        byte[] subject = der(0x30, der(0x31, der(0x30,
                der(0x06, OID_CN), der(0x0C, "SecureCore".getBytes(StandardCharsets.UTF_8)))));
        byte[] info = der(0x30,
                der(0x02, new byte[]{0}),
                subject,
                keyPair.getPublic().getEncoded(),
                der(0xA0));
        byte[] sig = sign(keyPair.getPrivate(), info);
        byte[] bitString = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bitString, 1, sig.length);
        byte[] request = der(0x30, info, der(0x30, der(0x06, OID_ECDSA_SHA256)), der(0x03, bitString));
        return Base64.encodeToString(request, Base64.NO_WRAP);
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.write(part, 0, part.length);
        }
        int length = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 0x80) {
            out.write(length);
        } else if (length < 0x100) {
            out.write(0x81);
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length);
        }
        byte[] bytes = content.toByteArray();
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }
}
