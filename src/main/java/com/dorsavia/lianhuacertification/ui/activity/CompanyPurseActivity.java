/*
 * Shows the company account balance and opens screens for recharge, withdrawal, bills and balance
 * details. The balance is fetched on every onResume, so it is current again after returning from
 * another screen. initData stores the key and loads the business info once. The decrypted office
 * JSON from that response decides whether the bill bar sb_fp, hidden in initView, becomes visible.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetCompanyMoneyApi;
import com.dorsavia.lianhuacertification.http.request.MyBusinessApi;
import com.dorsavia.lianhuacertification.http.response.CompanyMoneyBean;
import com.dorsavia.lianhuacertification.http.response.MyBusinessBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.widget.layout.SettingBar;

public class CompanyPurseActivity extends MyActivity implements BaseActivity.OnActivityCallback {

    private static final String TAG = "MyPurseActivity";
    /**
     * AES key from the stored user info, set in initData before getBusinessInfo needs it to
     * decrypt the office data.
     */
    private String key;
    private String money;

    private AppCompatTextView myAccountMoney;
    @BindView(R.id.sb_fp)
    SettingBar sb_fp;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_purse;
    }

    @Override
    protected void initView() {
        // Found by id rather than bound, and filled in by getAccountMoney.
        myAccountMoney = findViewById(R.id.atv_my_purse_money);
        setOnClickListener(R.id.atv_recharge);
        sb_fp.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        key = UserInfoUtils.getStringInfo(mInstance,"key");
        getBusinessInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAccountMoney();
    }

    private void getAccountMoney(){
        EasyHttp.post(this)
                .api(new GetCompanyMoneyApi())
                .request(new HttpCallback<HttpData<CompanyMoneyBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CompanyMoneyBean> result) {
                        // A missing body leaves the previously shown balance in place.
                        if (result == null || result.getBody() == null)
                            return;
                        try {
                            money = result.getBody().getBalance() + "";
                            myAccountMoney.setText(money + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
    }


    @Override
    public void onRightClick(View view) {
        startActivity(new Intent(this, MyCompanyPurseDetailActivity.class));
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The recharge view is registered in initView through setOnClickListener, so its clicks
        // arrive here.
        if(view.getId() == R.id.atv_recharge){
            startActivity(CompanyRechargeActivity.class);
        }
    }

    @OnClick(R.id.sb_tx)
    public void onTxClick(){
        startActivity(CompanyWithdrawWActivity.class);
    }

    @OnClick(R.id.sb_fp)
    public void onFpClick(){
        startActivity(CompanyBillActivity.class);
    }

    private void getBusinessInfo() {
        EasyHttp.post(this)
                .api(new MyBusinessApi())
                .request(new HttpCallback<HttpData<MyBusinessBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyBusinessBean> result) {
                        if (result == null || result.getBody() == null)
                            return;
                        MyBusinessBean userInfo = result.getBody();
                        // Stays null if decryption throws. Gson then returns null for the null
                        // string, officalObj is null, and the bill bar keeps its current
                        // visibility.
                        String official = null;
                        try {
                            official = AESUtils.decryptToVO(userInfo.getOffice(), key);
                            Log.d(TAG, "onSucceed: " + official);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyBusinessBean.OfficialBean officalObj = new Gson().fromJson(official, MyBusinessBean.OfficialBean.class);
                        // The bar is changed only for an office with a non-empty id; otherwise it
                        // keeps the state set earlier, which is hidden from initView.
                        if (officalObj != null && !TextUtils.isEmpty(officalObj.getId())) {//法人代表，显示发票
                            // Only the exact string "0" hides the bar. Any other value, null
                            // included, shows it, so "1" makes it visible.
                            if ("0".equals(officalObj.getIslegalperson())) {
                                sb_fp.setVisibility(View.GONE);
                            } else {
                                sb_fp.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {

    }
}
