/*
 * Lets the user ask to join a company by entering its name and a number. initView binds the views,
 * registers the commit button and reads the value stored under "key". onClick checks both fields,
 * AES-encrypts each with that key and posts them through JoinCompanyApi. On a successful response
 * the activity returns RESULT_OK to its caller and closes.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.JoinCompanyApi;
import com.dorsavia.lianhuacertification.other.AESUtils;

/**
 * 加入企业
 */
public class JoinCompanyActivity extends MyActivity {

    /**
     * ButterKnife.bind in initView fills these three fields, so they are null before then; the
     * generated binding class writes them directly.
     */
    @BindView(R.id.ace_company_name)
    AppCompatEditText aceCompanyName;
    @BindView(R.id.ace_company_number)
    AppCompatEditText aceCompanyNumber;
    @BindView(R.id.btn_commit)
    AppCompatButton btnCommit;
    /**
     * Read once in initView from stored user info, where LoginActivity saves it under "key"; a key
     * stored after this screen opens is not seen here.
     */
    private String key;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_company;
    }

    @Override
    protected void initView() {
        // Must run before setOnClickListener(btnCommit), because the button field is null until
        // the views are bound.
        ButterKnife.bind(this);
        setOnClickListener(btnCommit);
        key=UserInfoUtils.getStringInfo(mInstance, "key");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

        if (view == btnCommit) {

            // The name is checked before the number, and each empty field returns with its own
            // prompt, so at most one toast shows per tap.
            if (StringUtils.isEmpty(aceCompanyName)) {
                toast(getString(R.string.my_business_join_company_name));
                return;
            }
            if (StringUtils.isEmpty(aceCompanyNumber)) {
                toast(getString(R.string.my_business_join_company_number));
                return;
            }

            String companyname=aceCompanyName.getText().toString();
            // Upper-casing before encryption means "ab12" and "AB12" are sent as the same input.
            String number=aceCompanyNumber.getText().toString().toUpperCase();

            try {
                companyname=AESUtils.encryptToVO(companyname,key);
                number=AESUtils.encryptToVO(number,key);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The encrypted name goes in the companyname field and the encrypted number goes in
            // the master field.
            EasyHttp.post(this)
                    .api(new JoinCompanyApi()
                            .setCompanyname(companyname)
                            .setMaster(number))
                    .request(new HttpCallback<HttpData<Void>>(this) {

                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            super.onSucceed(data);
                            // Only the success path is overridden, so any other outcome is left to
                            // the base HttpCallback and the screen stays open.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        }
    }
}
