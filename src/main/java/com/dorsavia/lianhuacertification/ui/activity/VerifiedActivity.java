/*
 * Shows the signed-in user's real-name verification state and leads to ID-card verification.
 * initView reads three stored user values. When the flag is "0" it shows the empty-state layout;
 * otherwise it shows the name and ID-number rows, with text passed through
 * StringUtils.getStarString2. The button asks for storage and camera permissions before opening
 * IDCardVerifiedActivity.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.widget.layout.SettingBar;

import java.util.List;

public class VerifiedActivity extends MyActivity {

    private SettingBar sbVerifiedName, sbVerifiedNumber;

    private RelativeLayout rlVerifiedNull;

    private AppCompatButton btnGoToVerified;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verified;
    }

    @Override
    protected void initView() {

        sbVerifiedName = findViewById(R.id.sb_verified_name);
        sbVerifiedNumber = findViewById(R.id.sb_verified_number);
        rlVerifiedNull = findViewById(R.id.rl_verified_null);
        btnGoToVerified = findViewById(R.id.btn_go_to_verified);

        setOnClickListener(btnGoToVerified);

        // Any flag value other than "0", including a missing one, takes the verified branch below.
        String verified = UserInfoUtils.getStringInfo(mInstance, "isReal");
        String verifiedName = UserInfoUtils.getStringInfo(mInstance, "name");
        String verifiedNumber = UserInfoUtils.getStringInfo(mInstance, "idnum");
        if ("0".equals(verified)) {
            rlVerifiedNull.setVisibility(View.VISIBLE);
        } else {
            rlVerifiedNull.setVisibility(View.GONE);
            sbVerifiedName.setVisibility(View.VISIBLE);
            sbVerifiedNumber.setVisibility(View.VISIBLE);

            // Name length picks the arguments: a two-character name uses (1, 0), a longer one (1,
            // 1), and a one-character or empty name is shown unchanged.
            if (verifiedName.length() == 2) {
                sbVerifiedName.setRightText(StringUtils.getStarString2(verifiedName, 1, 0));
            } else if (verifiedName.length() > 2) {
                sbVerifiedName.setRightText(StringUtils.getStarString2(verifiedName, 1, 1));
            } else {
                sbVerifiedName.setRightText(verifiedName);
            }
            // The ID number always uses (4, 4), whatever its length.
            sbVerifiedNumber.setRightText(StringUtils.getStarString2(verifiedNumber, 4, 4));
        }

    }

    @Override
    protected void initData() {
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == btnGoToVerified) {
            String[] permission = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
            // When all three permissions are already granted, the request is skipped and the next
            // screen opens directly.
            if (!XXPermissions.isGrantedPermission(mInstance, permission)) {
                XXPermissions.with(this).permission(permission).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // A partial grant does nothing, so the user stays on this screen until
                        // every permission is given.
                        if (allGranted) {
                            startActivity(IDCardVerifiedActivity.class);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A plain denial is silent; only a permanent one shows the toast and opens
                        // the system permission settings for the denied permissions.
                        if (never) {
                            toast("请在设置里面手动授权拍照和存储权限");
                            XXPermissions.startPermissionActivity(mInstance, permissions);
                        }
                    }
                });
            } else {
                startActivity(IDCardVerifiedActivity.class);
            }
        }
    }
}
