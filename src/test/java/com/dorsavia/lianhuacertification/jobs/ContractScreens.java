package com.dorsavia.lianhuacertification.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.lianhuacertification.JobSupport;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.ui.activity.ContractInfoActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractListActivity;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ContractStore;
import stubserver.Pdf;
import stubserver.Store;
import stubserver.StubServer;

import static com.dorsavia.lianhuacertification.JobSupport.await;
import static com.dorsavia.lianhuacertification.JobSupport.click;
import static com.dorsavia.lianhuacertification.JobSupport.context;
import static com.dorsavia.lianhuacertification.JobSupport.next;
import static com.dorsavia.lianhuacertification.JobSupport.open;
import static com.dorsavia.lianhuacertification.JobSupport.server;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the contract job tests share: accounts, contracts set up on the stand-in, screen steps. */
final class ContractScreens {

    static final String PASSWORD = "abc12345";
    static final long DAY = 86_400_000L;

    private ContractScreens() {}

    static ContractStore cs() {
        return ContractStore.of(server());
    }

    /** A real-named account (real name is J11's job; here it is set on the stand-in). */
    static Store.User account(String name) {
        Store store = server().store();
        synchronized (store) {
            Store.User u = store.newUser(JobSupport.newPhone());
            u.password = PASSWORD;
            u.real = true;
            u.realName = name;
            u.idnum = "110101199003070011";
            return u;
        }
    }

    /**
     * Signs in through the login screen and opens home once the user's data is stored. Screens of
     * the account signed in before stop listening, as on another phone.
     */
    static HomeActivity login(Store.User u) {
        for (Activity a : opened) {
            if (EventBus.getDefault().isRegistered(a)) {
                EventBus.getDefault().unregister(a);
            }
        }
        opened.clear();
        JobSupport.signIn(u.mobile, PASSWORD);
        HomeActivity home = keep(open(HomeActivity.class));
        await("the user's data", () -> u.id.equals(UserInfoUtils.getUserId(context())));
        return home;
    }

    private static final List<Activity> opened = new ArrayList<>();

    /** A new event bus for each test (see JobSupport.forgetScreens). */
    static void freshEventBus() {
        JobSupport.forgetScreens();
        opened.clear();
    }

    /** Remembers a screen so that login() can put it away. */
    static <T extends Activity> T keep(T a) {
        opened.add(a);
        return a;
    }

    /** A contract started on the stand-in (test setup; J24 and J25 start them through the screens). */
    static ContractStore.Contract contract(Store.User from, boolean fromSigns, Store.User... to) {
        StubServer s = server();
        ContractStore cs = ContractStore.of(s);
        synchronized (s.store()) {
            ContractStore.Contract c = new ContractStore.Contract();
            c.id = Store.newId();
            c.title = "房屋租赁合同" + c.id.substring(0, 4);
            c.fileName = c.title + ".pdf";
            c.contractType = "GeneralContract";
            c.deadline = Store.now() + 7 * DAY;
            c.validity = Store.now() + 365 * DAY;
            c.originalPath = s.saveFile(pdf(c.title), "pdf");
            c.versions.add(c.originalPath);
            c.fee = cs.signFee();
            c.initiator = party(from);
            c.initiator.userId = from.id;
            c.initiator.mustSign = fromSigns;
            for (Store.User u : to) {
                c.signers.add(party(u));
            }
            cs.contracts.put(c.id, c);
            try {
                Method event = ContractStore.class.getDeclaredMethod("event", ContractStore.Contract.class, String.class);
                event.setAccessible(true);
                event.invoke(cs, c, from.realName + " 发起合同《" + c.title + "》");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return c;
        }
    }

    /** Every party has signed: the contract waits for confirmation. */
    static ContractStore.Contract signedByAll(ContractStore.Contract c) {
        synchronized (server().store()) {
            for (ContractStore.Party p : c.parties()) {
                p.signed = p.mustSign;
                p.signTime = Store.now();
            }
            c.signTime = Store.now();
            c.flag = ContractStore.WAIT_AFFIRM;
            return c;
        }
    }

    private static ContractStore.Party party(Store.User u) {
        ContractStore.Party p = new ContractStore.Party();
        p.name = u.realName;
        p.phone = u.mobile;
        return p;
    }

    static byte[] pdf(String title) {
        return Pdf.textDocument(title, Arrays.asList("甲方：张三", "乙方：李四", "双方按约定履行。"));
    }

    /** A file on the phone, as the file chooser or the gallery gives it. */
    static File file(String name, byte[] data) {
        File f = new File(context().getExternalFilesDir(null), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    /** A small PNG (an evidence photo). */
    static File picture(String name) {
        Bitmap bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.rgb(200, 60, 60));
        File f = new File(context().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return f.getAbsoluteFile();
    }

    /** Answers the activity's last startActivityForResult (a picker) with the given result. */
    static void answer(Activity activity, Intent result) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker opened", asked);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets delayed messages (e.g. a 500 ms handler) run. */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** All texts of the TextViews under the view, joined by "|". */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The first view under root showing exactly the text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Waits until a row showing the text is in the list, and taps it. */
    static void tapRow(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        await("a row with " + text, () -> row(list, text) != null);
        row(list, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Contract tab -> a category (row id) -> the contract's row -> its details. */
    static ContractInfoActivity details(HomeActivity home, int categoryId, String title) {
        click(home, R.id.tv_home_tab_contract);
        click(home, categoryId);
        ContractListActivity list = keep(next(home, ContractListActivity.class));
        tapRow(list, R.id.rv, title);
        return loaded(keep(next(list, ContractInfoActivity.class)));
    }

    /** Waits for the details to fill the page. */
    static ContractInfoActivity loaded(ContractInfoActivity info) {
        await("the details", () -> ((RecyclerView) info.findViewById(R.id.rv_signer)).getAdapter() != null);
        return info;
    }

    /** Whether the screen was started (since the last look). */
    static boolean started(Activity from, Class<? extends Activity> screen) {
        Intent i;
        boolean found = false;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            found |= i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName());
        }
        return found;
    }

    /** SafeDialog: the SMS code sent to the signed-in phone, then confirm. */
    static void identityCheck() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String phone = ((TextView) dialog.findViewById(R.id.et_safe_phone)).getText().toString();
        String before = StubServer.smsCode(phone);
        dialog.findViewById(R.id.cv_safe_countdown).performClick();
        await("the SMS code", () -> StubServer.smsCode(phone) != null && !StubServer.smsCode(phone).equals(before));
        ((TextView) dialog.findViewById(R.id.et_safe_code)).setText(StubServer.smsCode(phone));
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
    }
}
