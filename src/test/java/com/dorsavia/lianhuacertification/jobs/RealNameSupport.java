package com.dorsavia.lianhuacertification.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.lianhuacertification.JobSupport;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.ImageSelectActivity;
import com.dorsavia.lianhuacertification.ui.activity.MyBusinessActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sensetime.liveness.motion.MotionLivenessActivity;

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

    /** The ID number with a wrong check digit. */
    static String badId(String id) {
        return id.substring(0, 17) + (id.charAt(17) == '0' ? '1' : '0');
    }

    /** A company name no other company has. */
    static String companyName(String base) {
        return base + (ProcessHandle.current().pid() % 1000) + "-" + SEQ.incrementAndGet() + "有限公司";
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

    /** Taps a button of the dialog on screen, once it shows. */
    static void dialogClick(int id) {
        JobSupport.await("a dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        JobSupport.settle();
    }

    /** The message of the dialog on screen (tv_msg or tv_message_message). */
    static String dialogText(int id) {
        JobSupport.await("a dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Taps the view showing this text (title bar actions). */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view showing " + text, view);
        view.performClick();
        JobSupport.settle();
    }

    /** The view showing this text, or null. */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row at an adapter position of a list, once it is there. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        JobSupport.await("row " + position, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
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

    /** Hands the result of a screen started for a result back to the screen that started it. */
    static void giveBack(Activity from, Activity child) {
        JobSupport.await(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        JobSupport.settle();
    }

    /** Runs the screen the activity started for a result (it answers by itself) and hands its result back. */
    static void answer(Activity from, Class<? extends Activity> screen) {
        giveBack(from, Robolectric.buildActivity(screen, started(from, screen)).setup().get());
    }

    /** The face check: the liveness screen, then the request it leads to. */
    static void faceCheck(Activity face) {
        JobSupport.click(face, R.id.btn_commit_next);
        answer(face, MotionLivenessActivity.class);
    }

    /** A verified person on the stand-in (not signed in). */
    static Store.User person(String name) {
        synchronized (JobSupport.server().store()) {
            Store.User user = JobSupport.server().store().newUser(JobSupport.newPhone());
            user.password = "abc12345";
            user.real = true;
            user.realName = name;
            user.idnum = idNumber();
            return user;
        }
    }

    /** So many verified persons of one name. */
    static Store.User[] persons(String name, int count) {
        Store.User[] users = new Store.User[count];
        for (int i = 0; i < count; i++) {
            users[i] = person(name);
        }
        return users;
    }

    /** A company on the stand-in: the legal person and the members, for whom it is the default. */
    static Store.Company company(String name, Store.User legal, Store.User... members) {
        Store store = JobSupport.server().store();
        synchronized (store) {
            Store.Company c = new Store.Company();
            c.id = Store.newId();
            c.name = name;
            c.creditCode = creditCode();
            c.legalUserId = legal.id;
            c.legalName = legal.realName;
            c.memberIds.add(legal.id);
            store.companies.put(c.id, c);
            for (Store.User u : members) {
                c.memberIds.add(u.id);
            }
            for (String id : c.memberIds) {
                if (store.company(store.user(id).defaultCompanyId) == null) {
                    store.user(id).defaultCompanyId = c.id;
                }
            }
            return c;
        }
    }

    /** Signs the person in; Home has loaded the user's details. */
    static HomeActivity signInAs(Store.User user) {
        JobSupport.signIn(user.mobile, user.password);
        HomeActivity home = JobSupport.open(HomeActivity.class);
        JobSupport.await("the user's details", () -> !UserInfoUtils.getStringInfo(home, "isReal").isEmpty());
        return home;
    }

    /** Home's Me tab. */
    static HomeActivity meTab(HomeActivity home) {
        JobSupport.click(home, R.id.tv_home_tab_me);
        return home;
    }

    /** Me tab -> 我的企业, loaded. */
    static MyBusinessActivity myBusiness(HomeActivity home) {
        JobSupport.click(meTab(home), R.id.sb_personal_data_my_business);
        MyBusinessActivity business = JobSupport.next(home, MyBusinessActivity.class);
        JobSupport.await("my company", () -> business.findViewById(R.id.tv_unbind).getVisibility() == View.VISIBLE
                || business.findViewById(R.id.rl_my_business_null).getVisibility() == View.VISIBLE);
        return business;
    }

}
