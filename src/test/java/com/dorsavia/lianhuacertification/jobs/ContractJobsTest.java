package com.dorsavia.lianhuacertification.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.ui.activity.ContractInfoActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractPayActivity;
import com.dorsavia.lianhuacertification.ui.activity.ContractSignActivity;
import com.dorsavia.lianhuacertification.ui.activity.HandSignActivity;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.SignSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contract jobs J24-J32 (shared/reference/jobs.md §E) through the app's screens against the
 * backend stand-in; a second account takes part where the contract has another signer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractJobsTest {

    private static final String PASSWORD = "abc12345";
    private static final long DAY = 86_400_000L;

    /** J26: the signer signs first, the initiator then sees it waiting and signs; then all have signed. */
    @Test
    public void signContract() {
        Store.User a = account("张发起");
        Store.User b = account("李签署");
        ContractStore.Contract c = contract(a, true, b);

        ContractSignActivity sign = openFromHome(b);
        signOnScreen(sign);
        assertTrue(cs().contract(c.id).signers.get(0).signed);
        assertEquals(ContractStore.TO_BE_SIGNED, cs().contract(c.id).flag);

        sign = openFromHome(a);
        signOnScreen(sign);
        assertEquals(ContractStore.WAIT_AFFIRM, cs().contract(c.id).flag);
    }

    // ---------------------------------------------------------------- helpers

    private static ContractStore cs() {
        return ContractStore.of(server());
    }

    /** A real-named account (real name is J11's job; here it is set up on the stand-in). */
    static Store.User account(String name) {
        String phone = com.dorsavia.lianhuacertification.JobSupport.newPhone();
        Store store = server().store();
        synchronized (store) {
            Store.User u = store.newUser(phone);
            u.password = PASSWORD;
            u.real = true;
            u.realName = name;
            u.idnum = "110101199003070011";
            return u;
        }
    }

    /** Signs in through the login screen and opens home once the user's data is stored. */
    static HomeActivity login(Store.User u) {
        com.dorsavia.lianhuacertification.JobSupport.signIn(u.mobile, PASSWORD);
        await("the user's data", () -> u.id.equals(UserInfoUtils.getUserId(context())));
        return open(HomeActivity.class);
    }

    /** A contract started on the stand-in (test setup; J24 starts one through the screens). */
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
            c.originalPath = s.saveFile(Pdf.textDocument(c.title, Arrays.asList("甲方：" + from.realName, "乙方：按约定履行")), "pdf");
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

    private static ContractStore.Party party(Store.User u) {
        ContractStore.Party p = new ContractStore.Party();
        p.name = u.realName;
        p.phone = u.mobile;
        return p;
    }

    /** Home tab "待我签署" first row -> details -> 查看并签署. */
    private static ContractSignActivity openFromHome(Store.User u) {
        HomeActivity home = login(u);
        RecyclerView list = home.findViewById(R.id.rv_home_sign);
        await("the waiting list", () -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.act_item_home_sign_contract_name) != null);
        list.getChildAt(0).performClick();
        ContractInfoActivity info = next(home, ContractInfoActivity.class);
        TextView look = info.findViewById(R.id.act_look_contract);
        await("the details", () -> "查看并签署".contentEquals(look.getText()));
        look.performClick();
        ContractSignActivity sign = next(info, ContractSignActivity.class);
        await("the PDF", () -> ((com.github.barteksc.pdfviewer.PDFView) sign.findViewById(R.id.pdfview)).getPageSize(0).getWidth() > 0);
        return sign;
    }

    /** Hand signature drawn, placed; fee / identity check; signed -> success screen. */
    private static void signOnScreen(ContractSignActivity sign) {
        click(sign, R.id.qm);
        ShadowActivity.IntentForResult pad = shadowOf(sign).getNextStartedActivityForResult();
        HandSignActivity hand = open(HandSignActivity.class, pad.intent);
        View view = hand.findViewById(R.id.hand_sign_view);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 60, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 40 + i * 15, 60 + (i % 3) * 12, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 200, 70, 0));
        click(hand, R.id.act_sign_sure);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(hand.isFinishing());
        shadowOf(sign).receiveResult(pad.intent, shadowOf(hand).getResultCode(), shadowOf(hand).getResultIntent());
        ShadowDialog.getLatestDialog().dismiss();

        click(sign, R.id.btn_success);
        ContractPayActivity pay = next(sign, ContractPayActivity.class);
        click(pay, R.id.btn_pay);
        identityCheck();
        next(sign, SignSuccessActivity.class);
    }

    /** SafeDialog: SMS code to the signed-in phone, then confirm. */
    static void identityCheck() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String phone = ((TextView) dialog.findViewById(R.id.et_safe_phone)).getText().toString();
        dialog.findViewById(R.id.cv_safe_countdown).performClick();
        await("the SMS code", () -> StubServer.smsCode(phone) != null);
        ((TextView) dialog.findViewById(R.id.et_safe_code)).setText(StubServer.smsCode(phone));
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
    }
}
