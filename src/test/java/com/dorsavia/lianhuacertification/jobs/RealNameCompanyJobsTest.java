package com.dorsavia.lianhuacertification.jobs;

import android.Manifest;
import android.view.View;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.ui.activity.ContractProtocolActivity;
import com.dorsavia.lianhuacertification.ui.activity.FaceRecognitionActivity;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.IDCardVerifiedActivity;
import com.dorsavia.lianhuacertification.ui.activity.RealNameResultActivity;
import com.dorsavia.lianhuacertification.ui.activity.VerifiedActivity;
import com.sensetime.liveness.motion.MotionLivenessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.Store;

import static com.dorsavia.lianhuacertification.JobSupport.await;
import static com.dorsavia.lianhuacertification.JobSupport.click;
import static com.dorsavia.lianhuacertification.JobSupport.context;
import static com.dorsavia.lianhuacertification.JobSupport.next;
import static com.dorsavia.lianhuacertification.JobSupport.open;
import static com.dorsavia.lianhuacertification.JobSupport.signIn;
import static com.dorsavia.lianhuacertification.JobSupport.text;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.answer;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.dialogClick;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.idCard;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.idNumber;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.menu;
import static com.dorsavia.lianhuacertification.jobs.RealNameSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J11-J19: real-name verification, and creating, editing, joining, switching, reviewing,
 * removing, leaving and unbinding a company, through the app's screens against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealNameCompanyJobsTest {

    /** ID-card screen with both sides of the card read by the stand-in. */
    private static IDCardVerifiedActivity readCard(IDCardVerifiedActivity screen, File front, File back) {
        click(screen, R.id.rl_add_before);
        menu(1);
        pick(screen, front);
        await("the front read", () -> screen.findViewById(R.id.iv_before).getVisibility() == View.VISIBLE);
        click(screen, R.id.rl_add_end);
        menu(1);
        pick(screen, back);
        await("the back read", () -> screen.findViewById(R.id.iv_end).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void j11RealNameVerificationOpensGatedEntries() {
        Store.User user = signIn();
        HomeActivity home = open(HomeActivity.class);
        await("the user's details", () -> "0".equals(UserInfoUtils.getStringInfo(home, "isReal")));
        click(home, R.id.ht_xy);
        dialogClick(R.id.btn_dialog_real_ok);
        VerifiedActivity verified = next(home, VerifiedActivity.class);
        shadowOf(verified.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(verified, R.id.btn_go_to_verified);
        String id = idNumber();
        File card = idCard("赵敏", id, "2015.06.01", "2035.06.01");
        IDCardVerifiedActivity idCard = readCard(next(verified, IDCardVerifiedActivity.class), card, card);
        assertEquals("赵敏", text(idCard, R.id.ace_verified_name));
        assertEquals(id, text(idCard, R.id.ace_verified_num));
        assertEquals("2015.06.01", text(idCard, R.id.act_verified_Date));

        click(idCard, R.id.btn_commit_next);
        FaceRecognitionActivity face = next(idCard, FaceRecognitionActivity.class);
        click(face, R.id.btn_commit_next);
        answer(face, MotionLivenessActivity.class);
        RealNameResultActivity result = next(face, RealNameResultActivity.class);
        assertTrue(user.real);
        assertEquals(id, user.idnum);
        assertEquals("1", UserInfoUtils.getStringInfo(context(), "isReal"));

        click(result, R.id.btn_go_to_main);
        HomeActivity again = next(result, HomeActivity.class);
        click(again, R.id.ht_xy);
        next(again, ContractProtocolActivity.class);
    }
}
