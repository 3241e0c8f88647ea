/*
 * Collects a new legal-representative phone number and passes it to FaceRecognitionActivity. The
 * identity and company details the caller supplied travel along with it. The static startActivity
 * stores those details as intent extras, and onClick reads them back by the same keys. When face
 * recognition reports RESULT_OK, this screen also returns RESULT_OK to its own caller and closes.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.StringUtils;

public class InputLegalPhoneActivity extends MyActivity implements BaseActivity.OnActivityCallback {

    /**
     * The extra keys "name", "idnum", "companyName", "companyNum" and "companyType" must match the
     * getString/getInt keys in onClick. The callback receives this screen's result.
     */
    public static void startActivity(BaseActivity activity, int type, String name, String idNumber, String companyName, String creditCode, int companyType, OnActivityCallback callback) {
        Intent intent = new Intent(activity, InputLegalPhoneActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idnum", idNumber);
        intent.putExtra("companyName", companyName);
        intent.putExtra("companyNum", creditCode);
        intent.putExtra("type", type);
        intent.putExtra("companyType", companyType);
        activity.startActivityForResult(intent, callback);
    }


    private AppCompatEditText ace_my_business_change_phone;
    private AppCompatButton btn_commit_next;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_legal_phone;
    }

    @Override
    protected void initView() {
        ace_my_business_change_phone = findViewById(R.id.ace_my_business_change_phone);
        btn_commit_next = findViewById(R.id.btn_commit_next);
        // Routes clicks on the button to this activity's onClick.
        setOnClickListener(btn_commit_next);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View view) {
        if (view == btn_commit_next) {
            // An empty field shows a toast asking for the new legal-representative phone number
            // and stops before the next screen is launched.
            if (StringUtils.isEmpty(ace_my_business_change_phone)) {
                toast("请输入新的法人手机号");
                return;
            }
            // The caller's extras are forwarded unchanged, with the typed phone number added.
            // Passing this::onActivityResult sends the face-recognition result into the method
            // below.
            FaceRecognitionActivity.startActivity(mInstance, 1, getString("name"), getString("idnum"), getString("companyName"), getString("companyNum"), ace_my_business_change_phone.getText().toString(), getInt("companyType"), this::onActivityResult);
        }
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // Only success is passed on. Any other result code leaves this screen open so the user can
        // try again.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
