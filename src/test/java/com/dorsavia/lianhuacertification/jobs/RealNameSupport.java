package com.dorsavia.lianhuacertification.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.dorsavia.lianhuacertification.JobSupport;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.ImageSelectActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the real-name, company and seal job tests share: valid ID numbers, ID-card pictures (the
 * stand-in reads a QR code in them), answering the picture picker and the liveness check the way
 * those screens answer, the app's dialogs, and a verified user signed in.
 * Pictures need @GraphicsMode(NATIVE) on the test class.
 */
final class RealNameSupport {

    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK = "10X98765432";

    private RealNameSupport() {}

    /** A valid 18-digit ID number (check digit right), a new one each call. */
    static String idNumber() {
        String body = String.format("41010519900307%03d", SEQ.incrementAndGet() % 1000);
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHT[i];
        }
        return body + CHECK.charAt(sum % 11);
    }

    /** A unified social credit code no other company has. */
    static String creditCode() {
        return String.format("91410100MA%08d", (ProcessHandle.current().pid() % 1000) * 1000 + SEQ.incrementAndGet());
    }

    /** An ID-card picture: a QR code holding the card's fields (empty ones left out). */
    static File idCard(String name, String id, String start, String end) {
        JsonObject card = new JsonObject();
        card.addProperty("name", name);
        card.addProperty("idcard", id);
        card.addProperty("address", "河南省郑州市金水区文化路1号");
        if (!start.isEmpty()) {
            card.addProperty("issuedatestart", start);
        }
        if (!end.isEmpty()) {
            card.addProperty("issuedateend", end);
        }
        return qrPicture(card.toString());
    }

    static File qrPicture(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    bitmap.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            File file = new File(JobSupport.context().getCacheDir(), "pic" + SEQ.incrementAndGet() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps an entry of the menu dialog on screen (MenuDialog). */
    static void menu(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup list = dialog.findViewById(R.id.ll_menu_list);
        list.getChildAt(position).performClick();
        JobSupport.settle();
    }

    /** Taps a button of the dialog on screen. */
    static void dialogClick(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        dialog.findViewById(id).performClick();
        JobSupport.settle();
    }

    /** The started intent for a screen, waited for. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        JobSupport.await(screen.getSimpleName() + " to start", () -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Answers the picture picker the screen opened, as ImageSelectActivity does when a picture is tapped. */
    static void pick(Activity from, File picture) {
        Intent request = started(from, ImageSelectActivity.class);
        ArrayList<String> list = new ArrayList<>(Collections.singletonList(picture.getAbsolutePath()));
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList", list));
        JobSupport.settle();
    }

    /** Runs the screen the activity started for a result and hands its result back. */
    static void answer(Activity from, Class<? extends Activity> screen) {
        Intent request = started(from, screen);
        Activity child = Robolectric.buildActivity(screen, request).setup().get();
        shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        JobSupport.settle();
    }

    /** A real-name verified user, signed in; Home has loaded the user's details. */
    static Store.User verifiedUser(String name) {
        String phone = JobSupport.newPhone();
        Store.User user;
        synchronized (JobSupport.server().store()) {
            user = JobSupport.server().store().newUser(phone);
            user.password = "abc12345";
            user.real = true;
            user.realName = name;
            user.idnum = idNumber();
        }
        JobSupport.signIn(phone, "abc12345");
        HomeActivity home = JobSupport.open(HomeActivity.class);
        JobSupport.await("the user's details", () -> "1".equals(UserInfoUtils.getStringInfo(home, "isReal")));
        return user;
    }
}
