/*
 * Checks the request encryption against a decryption written here with plain javax.crypto and
 * java.util.Base64. Three ways of encrypting a string must give the same Base64 text. That text
 * must decrypt back both here and through AESUtils. A file split into encrypted pieces must
 * rebuild to the same bytes. serverDecrypt and serverFileBody play the receiving side, so a change
 * of cipher mode, padding or Base64 flavour makes these tests fail.
 */
package com.dorsavia.lianhuacertification.other;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The request encryption (api.md §5): Encode and AESUtils give the same text for the same input,
 * it is AES/ECB/PKCS5 with the key's bytes and standard Base64 (as the server decrypts it), it
 * round-trips, and file bodies come back whole.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptionTest {

    /**
     * Both keys are 16 characters, so 16 key bytes. The second key exists only to show that a
     * different key gives different text and cannot decrypt.
     */
    private static final String KEY = "k3Y9a1B7c5D2e8F4";
    private static final String OTHER_KEY = "Zz0Yy1Xx2Ww3Vv4U";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void allThreeFormsAgreeAndRoundTrip() throws Exception {
        // The inputs cover an empty string, digits, Chinese text mixed with characters that are
        // special in Base64, and JSON with quotes.
        for (String text : new String[]{"", "13800138000", "张三 abc+/=", "{\"id\":\"1\",\"name\":\"合同\"}"}) {
            String viaEncode = Encode.base64Encode(Encode.encrypt(text.getBytes(), KEY.getBytes()));
            String viaBytes = AESUtils.base64Encode(AESUtils.encryptToVO(text, KEY.getBytes()));
            String viaString = AESUtils.encryptToVO(text, KEY);
            assertEquals(viaEncode, viaBytes);
            assertEquals(viaEncode, viaString);
            // The text must hold no line breaks, as a line-wrapping Base64 encoder would add.
            assertFalse(viaString.contains("\n"));
            assertEquals(text, serverDecrypt(viaString, KEY));
            assertEquals(text, AESUtils.decryptToVO(viaString, KEY));
        }
        // 空串也加密成一个分组
        assertEquals(24, AESUtils.encryptToVO("", KEY).length());
        assertFalse(AESUtils.encryptToVO("a", KEY).equals(AESUtils.encryptToVO("a", OTHER_KEY)));
        String cipherText = AESUtils.encryptToVO("13800138000", KEY);
        // The wrong key is expected to throw rather than return garbage text.
        assertThrows(Exception.class, () -> AESUtils.decryptToVO(cipherText, OTHER_KEY));
    }

    @Test
    public void fileBodyPiecesDecryptBackToTheFile() throws Exception {
        byte[] data = new byte[5000];
        new Random(7).nextBytes(data);
        for (byte[] content : new byte[][]{data, new byte[0]}) {
            File file = folder.newFile();
            Files.write(file.toPath(), content);
            List<String> body = AESUtils.getFileBody(KEY, file);
            // Base64 of 5000 bytes is 1667 × 4 = 6668 characters, which gives (6668 + 1023) / 1024
            // = 7 pieces. An empty file gives 0 characters, but Math.max still expects one piece.
            assertEquals(Math.max(1, (Base64.getEncoder().encodeToString(content).length() + 1023) / 1024), body.size());
            // 上传的是 list.toString() 去掉第一个字符
            String uploaded = body.toString().substring(1);
            assertTrue(uploaded.endsWith("]"));
            assertArrayEquals(content, serverFileBody(uploaded, KEY));
        }
    }

    /** What the server does with an encrypted field (javax.crypto, java.util.Base64). */
    private static String serverDecrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /** "e1, e2, ..., en]" -> pieces decrypted, joined, Base64-decoded */
    private static byte[] serverFileBody(String uploaded, String key) throws Exception {
        String list = uploaded.trim();
        list = list.substring(0, list.length() - 1).trim();
        StringBuilder joined = new StringBuilder();
        // Splitting on ", " works because Base64 text holds neither commas nor spaces, so the only
        // such pairs are the list's separators.
        for (String piece : list.split(", ")) {
            joined.append(serverDecrypt(piece, key));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The decrypted pieces are joined into one Base64 string before decoding, so a piece
        // boundary may fall anywhere in that string.
        out.write(Base64.getDecoder().decode(joined.toString()));
        return out.toByteArray();
    }
}
