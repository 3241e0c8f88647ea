// Stand-in for MotionLivenessActivity of the SenseTime motion liveness SDK
// (com.sensetime.liveness.motion), a camera face check that needs a device and a vendor library.
// Written from FaceRecognitionActivity, its one caller: the check passes at once with a
// placeholder picture; backing out answers as the SDK does when the user cancels.
package com.sensetime.liveness.motion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Ignores extra_difficulty, extra_voice and extra_sequences: no camera, no motions to follow.
 */
public class MotionLivenessActivity extends Activity {

    /** What the SDK puts in result_sdk_error_code when the user backs out. */
    private static final String RESULT_CANCELED_CODE = "STID_E_CANCELED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检测通过: 占位照片作为抓拍结果
        List<byte[]> images = new ArrayList<>();
        images.add(placeholderPicture());
        ImageManager.getInstance().setImageResult(images);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("result_sdk_error_code", RESULT_CANCELED_CODE);
        data.putExtra("result_cloud_internal_error", 0);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    /**
     * A 480x640 grey PNG with light noise, the size of a camera frame (a frame is larger than
     * Luban's 100 KB threshold, so the caller gets a compressed copy), written byte by byte so
     * that it does not depend on Android's graphics code.
     */
    static byte[] placeholderPicture() {
        int width = 480;
        int height = 640;
        java.util.Random noise = new java.util.Random(1);
        try {
            // 每行: 过滤字节 0 + RGB
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width * 3; x++) {
                    raw.write(0xB4 + noise.nextInt(40));
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(idat);
            deflater.write(raw.toByteArray());
            deflater.close();

            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(width);
            ihdr.writeInt(height);
            // 8 bits, RGB, deflate, no filter, no interlace
            ihdr.write(new byte[]{8, 2, 0, 0, 0});

            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            writeChunk(out, "IHDR", header.toByteArray());
            writeChunk(out, "IDAT", idat.toByteArray());
            writeChunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            // Writing to memory does not fail.
            throw new IllegalStateException(e);
        }
    }

    private static void writeChunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
