// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The certificate authority of the backend stand-in (see StubServer), for the signing
 * certificates ContractSignActivity asks for (DownloadCertApi). One EC P-256 CA key per server run
 * with a self-signed CA certificate (basicConstraints cA); a PKCS#10 request (its signature
 * checked) becomes an X.509 v3 certificate for the request's public key, and the answer is a
 * degenerate PKCS#7 SignedData holding the user's and the CA's certificates (what BCCert reads).
 * DER is written and read here by hand (java.security for keys and signatures only).
 */
final class CertAuthority {

    static final String SIG_ALG = "SHA256withECDSA";
    private static final String OID_ECDSA_SHA256 = "1.2.840.10045.4.3.2";
    private static final String OID_RSA_SHA256 = "1.2.840.113549.1.1.11";
    private static final String OID_CN = "2.5.4.3";
    private static final String OID_O = "2.5.4.10";
    private static final String OID_C = "2.5.4.6";

    private final SecureRandom random = new SecureRandom();
    private final KeyPair caKey;
    private final byte[] caName;
    final byte[] caCertDer;

    CertAuthority() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
            g.initialize(new ECGenParameterSpec("secp256r1"), random);
            caKey = g.generateKeyPair();
            caName = name("Contract Signing CA (stand-in)", "stubserver");
            long now = Store.now();
            byte[] ext = seq(extension("2.5.29.19", true, seq(bool(true))),
                    extension("2.5.29.15", true, bitString(new byte[]{0x06}, 1)));
            caCertDer = sign(tbs(serial(), caName, new Date(now - 86_400_000L), new Date(now + 10L * 365 * 86_400_000L),
                    caName, caKey.getPublic().getEncoded(), ext));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A DN's readable form: "CN=..., O=..., C=CN" */
    static String dn(String cn, String o) {
        return "CN=" + cn + (o == null || o.isEmpty() ? "" : ", O=" + o) + ", C=CN";
    }

    /**
     * Issues a certificate for the PKCS#10 request (Base64 DER). encipher = the encryption
     * certificate (keyAgreement/keyEncipherment) instead of the signing one (digitalSignature,
     * nonRepudiation). Throws IllegalArgumentException when the request is unreadable or its
     * signature is wrong.
     */
    X509Certificate issue(String p10Base64, String cn, String o, Date from, Date to, boolean encipher) {
        byte[] req;
        try {
            req = StubServer.base64Lenient(p10Base64);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("证书请求不是Base64");
        }
        try {
            Der top = Der.read(req, 0);
            List<Der> parts = top.children(req);
            Der info = parts.get(0);
            List<Der> infoParts = info.children(req);
            byte[] spki = infoParts.get(2).bytes(req);
            String alg = parts.get(1).children(req).get(0).oid(req);
            byte[] sig = parts.get(2).content(req);
            PublicKey key = publicKey(spki);
            String jca = OID_ECDSA_SHA256.equals(alg) ? "SHA256withECDSA" : OID_RSA_SHA256.equals(alg) ? "SHA256withRSA" : null;
            if (jca == null) {
                throw new IllegalArgumentException("不支持的签名算法 " + alg);
            }
            Signature v = Signature.getInstance(jca);
            v.initVerify(key);
            v.update(info.bytes(req));
            byte[] sigBits = new byte[sig.length - 1];
            System.arraycopy(sig, 1, sigBits, 0, sigBits.length);
            if (!v.verify(sigBits)) {
                throw new IllegalArgumentException("证书请求签名无效");
            }
            byte[] usage = encipher ? bitString(new byte[]{0x38}, 3) : bitString(new byte[]{(byte) 0xC0}, 6);
            byte[] ext = seq(extension("2.5.29.15", true, usage), extension("2.5.29.19", false, seq()));
            return parse(sign(tbs(serial(), caName, from, to, name(cn, o), spki, ext)));
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("证书请求无法解析：" + e.getMessage());
        }
    }

    /** PKCS#7 SignedData (no signers) with the certificates, Base64 without line breaks. */
    String p7b(X509Certificate cert) {
        try {
            byte[] certs = cat(cert.getEncoded(), caCertDer);
            byte[] signedData = seq(integer(BigInteger.ONE), set(), seq(oid("1.2.840.113549.1.7.1")),
                    tlv(0xA0, certs), set());
            return Base64.getEncoder().encodeToString(seq(oid("1.2.840.113549.1.7.2"), tlv(0xA0, signedData)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a certificate (Base64 DER or PEM) and checks that this CA issued it and it is in force; else null. */
    X509Certificate check(String base64) {
        try {
            String t = base64.replaceAll("-----[A-Z0-9 #]+-----", "").replaceAll("\\s", "");
            X509Certificate c = parse(StubServer.base64Lenient(t));
            c.verify(caKey.getPublic());
            c.checkValidity();
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    static X509Certificate parse(byte[] der) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    private static PublicKey publicKey(byte[] spki) throws Exception {
        try {
            return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(spki));
        } catch (Exception e) {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(spki));
        }
    }

    private byte[] serial() {
        return integer(new BigInteger(63, random).add(BigInteger.ONE));
    }

    private static byte[] tbs(byte[] serial, byte[] issuer, Date from, Date to, byte[] subject, byte[] spki, byte[] ext) {
        return seq(tlv(0xA0, integer(BigInteger.valueOf(2))), serial, seq(oid(OID_ECDSA_SHA256)), issuer,
                seq(time(from), time(to)), subject, spki, tlv(0xA3, ext));
    }

    private byte[] sign(byte[] tbs) throws Exception {
        Signature s = Signature.getInstance(SIG_ALG);
        s.initSign(caKey.getPrivate(), random);
        s.update(tbs);
        return seq(tbs, seq(oid(OID_ECDSA_SHA256)), bitString(s.sign(), 0));
    }

    private static byte[] name(String cn, String o) {
        List<byte[]> rdns = new ArrayList<>();
        rdns.add(set(seq(oid(OID_C), tlv(0x13, "CN".getBytes(StandardCharsets.US_ASCII)))));
        if (o != null && !o.isEmpty()) {
            rdns.add(set(seq(oid(OID_O), tlv(0x0C, o.getBytes(StandardCharsets.UTF_8)))));
        }
        rdns.add(set(seq(oid(OID_CN), tlv(0x0C, cn.getBytes(StandardCharsets.UTF_8)))));
        return seq(rdns.toArray(new byte[0][]));
    }

    private static byte[] extension(String oid, boolean critical, byte[] value) {
        return critical ? seq(oid(oid), bool(true), tlv(0x04, value)) : seq(oid(oid), tlv(0x04, value));
    }

    private static byte[] time(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return tlv(0x17, f.format(d).getBytes(StandardCharsets.US_ASCII));
    }

    // ---------------------------------------------------------------- DER

    static byte[] tlv(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int n = content.length;
        if (n < 0x80) {
            out.write(n);
        } else if (n < 0x100) {
            out.write(0x81);
            out.write(n);
        } else if (n < 0x10000) {
            out.write(0x82);
            out.write(n >> 8);
            out.write(n);
        } else {
            out.write(0x83);
            out.write(n >> 16);
            out.write(n >> 8);
            out.write(n);
        }
        out.write(content, 0, n);
        return out.toByteArray();
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    static byte[] seq(byte[]... parts) {
        return tlv(0x30, cat(parts));
    }

    static byte[] set(byte[]... parts) {
        return tlv(0x31, cat(parts));
    }

    static byte[] integer(BigInteger v) {
        return tlv(0x02, v.toByteArray());
    }

    static byte[] bool(boolean v) {
        return tlv(0x01, new byte[]{(byte) (v ? 0xFF : 0)});
    }

    static byte[] bitString(byte[] bits, int unused) {
        byte[] c = new byte[bits.length + 1];
        c[0] = (byte) unused;
        System.arraycopy(bits, 0, c, 1, bits.length);
        return tlv(0x03, c);
    }

    static byte[] oid(String dotted) {
        String[] p = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(p[0]) * 40 + Integer.parseInt(p[1]));
        for (int i = 2; i < p.length; i++) {
            long v = Long.parseLong(p[i]);
            byte[] tmp = new byte[10];
            int n = 0;
            do {
                tmp[n++] = (byte) (v & 0x7f);
                v >>>= 7;
            } while (v != 0);
            for (int j = n - 1; j >= 0; j--) {
                out.write(tmp[j] | (j > 0 ? 0x80 : 0));
            }
        }
        return tlv(0x06, out.toByteArray());
    }

    /** A DER element read from a buffer: tag, where its content starts, its length. */
    static final class Der {
        final int tag;
        final int start;
        final int header;
        final int length;

        private Der(int tag, int start, int header, int length) {
            this.tag = tag;
            this.start = start;
            this.header = header;
            this.length = length;
        }

        static Der read(byte[] b, int off) {
            int tag = b[off] & 0xff;
            int len = b[off + 1] & 0xff;
            int h = 2;
            if (len >= 0x80) {
                int n = len & 0x7f;
                len = 0;
                for (int i = 0; i < n; i++) {
                    len = (len << 8) | (b[off + 2 + i] & 0xff);
                }
                h += n;
            }
            if (off + h + len > b.length) {
                throw new IllegalArgumentException("DER length");
            }
            return new Der(tag, off, h, len);
        }

        int end() {
            return start + header + length;
        }

        List<Der> children(byte[] b) {
            List<Der> list = new ArrayList<>();
            int p = start + header;
            while (p < end()) {
                Der d = read(b, p);
                list.add(d);
                p = d.end();
            }
            return list;
        }

        byte[] bytes(byte[] b) {
            byte[] out = new byte[header + length];
            System.arraycopy(b, start, out, 0, out.length);
            return out;
        }

        byte[] content(byte[] b) {
            byte[] out = new byte[length];
            System.arraycopy(b, start + header, out, 0, length);
            return out;
        }

        String oid(byte[] b) {
            byte[] c = content(b);
            StringBuilder sb = new StringBuilder();
            sb.append((c[0] & 0xff) / 40).append('.').append((c[0] & 0xff) % 40);
            long v = 0;
            for (int i = 1; i < c.length; i++) {
                v = (v << 7) | (c[i] & 0x7f);
                if ((c[i] & 0x80) == 0) {
                    sb.append('.').append(v);
                    v = 0;
                }
            }
            return sb.toString();
        }
    }
}
