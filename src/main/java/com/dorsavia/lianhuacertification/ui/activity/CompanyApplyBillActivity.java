/*
 * Form for requesting an invoice for one wallet record, whose id arrives as the "id" intent extra.
 * On start it reads the stored key and fetches business info, decrypting the office payload with
 * that key to prefill the company name. Confirm requires a recipient name and phone, then posts
 * them with the record id. On success it broadcasts ApplyInviceEvent so a listening list can
 * reload, and shows a CheckSuccessDialog whose close finishes this screen.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.ApplyInviceEvent;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.ApplyInvoiceApi;
import com.dorsavia.lianhuacertification.http.request.MyBusinessApi;
import com.dorsavia.lianhuacertification.http.response.MyBusinessBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.dialog.CheckSuccessDialog;

import org.greenrobot.eventbus.EventBus;

public final class CompanyApplyBillActivity extends MyActivity {
    @BindView(R.id.et_company)
    EditText et_company;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;

    /**
     * Decryption key for the office payload, read in initData before the business request starts,
     * so the callback always sees it set.
     */
    private String key;
    /**
     * Wallet record id taken from the launching intent; it is null if the extra is absent and is
     * passed to the request as is.
     */
    String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_apply_bill;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        // Started after id and key are assigned, since the callback depends on the key.
        getBusinessInfo();
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirmClick() {
        // Name is checked before phone, and the first empty field stops with a toast, so at most
        // one prompt shows per tap.
        String mobile = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            toast("请输入接收人姓名");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            toast("请输入联系方式");
            return;
        }
        apply();
    }

    private void apply() {
        // Only phone, recipient name and record id are sent; the prefilled company field is not
        // part of the request.
        EasyHttp.post(this)
                .api(new ApplyInvoiceApi()
                        .setInvoicePhone(et_phone.getText().toString().trim())
                        .setReceptionName(et_name.getText().toString().trim())
                        .setOfficeWalletLogId(id)
                )
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // Posted before the dialog opens, so a subscribed list reloads while the
                        // success message is still showing.
                        EventBus.getDefault().post(new ApplyInviceEvent());
                        new CheckSuccessDialog.Builder(CompanyApplyBillActivity.this)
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
                        super.onFail(e);
                    }
                });
    }

    private void getBusinessInfo() {
        EasyHttp.post(this)
                .api(new MyBusinessApi())
                .request(new HttpCallback<HttpData<MyBusinessBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyBusinessBean> data) {
                        if (data != null && data.getBody() != null) {
                            MyBusinessBean body = data.getBody();
                            String officeStr = null;
                            try {
                                // If decryption throws, officeStr stays null; Gson returns null
                                // for a null string, so the check below just skips the prefill.
                                officeStr = AESUtils.decryptToVO(body.getOffice(), key);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            MyBusinessBean.OfficialBean officialBean = new Gson().fromJson(officeStr, MyBusinessBean.OfficialBean.class);
                            // An entry with an empty id counts as not yet added, and the company
                            // field is left as it is.
                            if (officialBean != null && !TextUtils.isEmpty(officialBean.getId())) {
                                //已添加企业信息
                                et_company.setText(officialBean.getName());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
}
