/*
 * Form for a company withdrawal request. onConfirmClick checks company name, account, bank, amount
 * and phone in that order, stopping at the first empty one with a toast, then apply posts all five
 * trimmed values. On success it broadcasts ApplyWithdrawEvent and shows a CheckSuccessDialog with
 * the server's message; closing the dialog finishes the screen. Failures get only the base
 * handling.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.ApplyWithdrawEvent;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.ApplyWithdrawApi;
import com.dorsavia.lianhuacertification.ui.dialog.CheckSuccessDialog;

import org.greenrobot.eventbus.EventBus;

public final class CompanyApplyWithdrawActivity extends MyActivity {
    @BindView(R.id.et_company)
    EditText et_company;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_bank)
    EditText et_bank;
    @BindView(R.id.et_money)
    EditText et_money;
    @BindView(R.id.et_phone)
    EditText et_phone;

    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_apply_withdraw;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        key = UserInfoUtils.getStringInfo(mInstance, "key");
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirmClick() {
        String company = et_company.getText().toString().trim();
        String account = et_account.getText().toString().trim();
        String bank = et_bank.getText().toString().trim();
        // The amount is only checked for being non-empty; it is sent as the trimmed string without
        // parsing.
        String money = et_money.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            toast("请输入企业名称");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            toast("请输入对公账号");
            return;
        }
        if (TextUtils.isEmpty(bank)) {
            toast("请输入开户银行");
            return;
        }
        if (TextUtils.isEmpty(money)) {
            toast("请输入提现金额");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            toast("请输入联系方式");
            return;
        }
        apply();
    }

    private void apply() {
        // Values are read again from the fields, so the request carries the text as it stands when
        // the tap is handled.
        EasyHttp.post(this)
                .api(new ApplyWithdrawApi()
                        .setTxMoney(et_money.getText().toString().trim())
                        .setCorporateAccount(et_account.getText().toString().trim())
                        .setOfficeName(et_company.getText().toString().trim())
                        .setContactWay(et_phone.getText().toString().trim())
                        .setOpeningBank(et_bank.getText().toString().trim())
                )
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // Posted before the dialog opens, so subscribers update while the message
                        // is still showing.
                        EventBus.getDefault().post(new ApplyWithdrawEvent());
                        new CheckSuccessDialog.Builder(CompanyApplyWithdrawActivity.this)
                                .setTxt(data.getMsg())
                                .setSuccessInterface(new CheckSuccessDialog.Builder.SuccessInterface() {
                                    @Override
                                    public void onClose() {
                                        finish();
                                    }
                                }).show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only the base failure handling runs, and the form stays filled so the
                        // user can retry.
                        super.onFail(e);
                    }
                });
    }
}
