/*
 * Scans QR codes with the camera and opens a screen chosen by the type field of the JSON text in
 * each code. When a scan succeeds, the delegate vibrates and posts the text to a handler after 500
 * ms. The handler parses the text and sends it to one of five routing methods. Most of these first
 * check the phone number in the code against the stored mobile number, and the promise route also
 * fetches data that is AES-encrypted with the stored key. Empty or unparsable text, failed
 * requests and cancelled dialogs restart spotting, while a successful route opens the next screen
 * and finishes this one. The lifecycle starts spotting in onResume, stops the camera in onPause
 * and drops pending messages in onDestroy.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.model.ScanContractInfoBean;
import com.dorsavia.lianhuacertification.http.request.CreditInfoApi;
import com.dorsavia.lianhuacertification.http.request.GetDeptTemplateApi;
import com.dorsavia.lianhuacertification.http.response.CreditInfoBean;
import com.dorsavia.lianhuacertification.http.response.GetDeptTemplateBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.dialog.SelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZXingViewActivity extends MyActivity {
    private static final String TAG = "ZXingViewActivity";
    private Button startSpot;
    private Button stopSpot;
    private Button openFlashlight;
    private Button closeFlashlight;
    private QRCodeView zxingview;
    /**
     * Logged-in user's number, read in initView and compared with the phone field of each scanned
     * code; the routing methods call equals on it, so it has to be loaded before any scan result
     * arrives.
     */
    private String mobile;
    /**
     * AES key from user info, used both to encrypt the credit id sent out and to decrypt the
     * credit field that comes back.
     */
    private String key;

    /**
     * Created with the activity on the main thread, so scan results are processed and the UI is
     * touched there. Message 0 carries the scanned text in obj, and message 1 only restarts
     * spotting.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String json = (String) msg.obj;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        Gson gson = new Gson();
                        ScanContractInfoBean scanContractInfoBean = gson.fromJson(json, ScanContractInfoBean.class);
                        // A type that matches none of the five strings opens nothing and schedules
                        // no restart.
                        if ("contract".equals(scanContractInfoBean.getType())) {
                            // 跳转到合同详情
                            ZXingViewActivity.this.dealContract(scanContractInfoBean.getId(), scanContractInfoBean.getPhone());
                        } else if ("promise".equals(scanContractInfoBean.getType())) {
                            // 跳转到实名后的承诺签字
                            ZXingViewActivity.this.dealPromise(scanContractInfoBean.getId(), scanContractInfoBean.getPhone());
                        } else if ("CommitmentDw".equals(scanContractInfoBean.getType())) {
                            // 跳转单位承诺签字选择
                            ZXingViewActivity.this.dealDepartment(scanContractInfoBean.getOfficeId(), scanContractInfoBean.getPromiseType());
                        } else if ("realname".equals(scanContractInfoBean.getType())) {
                            // 跳转到实名认证
                            ZXingViewActivity.this.gotoRealName(scanContractInfoBean.getPhone());
                        } else if ("addCompany".equals(scanContractInfoBean.getType())) {
                            // 跳转到我的企业添加企业
                            ZXingViewActivity.this.gotoMyBusiness(scanContractInfoBean.getPhone());
                        }
                    } catch (Exception e) {
                        // Text that is not valid JSON for the bean lands here and resumes spotting
                        // 3000 ms later, as an empty result does.
                        sendEmptyMessageDelayed(1, 3000);
                    }
                } else {
                    sendEmptyMessageDelayed(1, 3000);
                }
            } else if (msg.what == 1) {
                zxingview.startSpot();
            }
        }
    };

    /**
     * Opens the business screen only when the code's phone equals the logged-in mobile; otherwise
     * it shows a toast and the scanner stays open.
     */
    private void gotoMyBusiness(String phone) {
        if (mobile.equals(phone)) {
            startActivity(MyBusinessActivity.class);
            finish();
        } else {
            toast("请和电脑端的登录人保持一致");
        }
    }

    /**
     * Same phone check as gotoMyBusiness, but it opens real-name verification.
     */
    private void gotoRealName(String phone) {
        if (mobile.equals(phone)) {
            startActivity(VerifiedActivity.class);
            finish();
        } else {
            toast("请和电脑端的登录人保持一致");
        }
    }

    /**
     * Fetches the promise templates for an office and promise type. An empty list does nothing,
     * one template opens its preview directly, and two or more show a single-select dialog whose
     * choice opens that preview.
     */
    private void dealDepartment(String officeId, String promiseType) {
        EasyHttp.post(this)
                .api(new GetDeptTemplateApi().setOfficeId(officeId, promiseType))
                .request(new HttpCallback<HttpData<GetDeptTemplateBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed request resumes scanning so the user can try another code.
                        zxingview.startSpot();
                    }

                    @Override
                    public void onSucceed(HttpData<GetDeptTemplateBean> result) {
                        if (result != null && result.getBody() != null) {
                            final List<GetDeptTemplateBean.ListBean> list = result.getBody().getList();
                            // Titles are added in list order, so a dialog position is also the
                            // index into list.
                            List<String> stringList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                stringList.add(list.get(i).getTitle());
                            }
                            if (list.size() > 1) {
                                // With three templates, for example, the dialog shows three titles
                                // with index 0 preselected.
                                new SelectDialog.Builder(mInstance)
                                        .setTitle("请选择模板")
                                        .setList(stringList)
                                        .setSingleSelect()
                                        .setSelect(0)
                                        .setBackgroundDimEnabled(true)
                                        .setListener(new SelectDialog.OnListener<String>() {

                                            @Override
                                            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                                // data maps the selected positions to their titles.
                                                // The loop keeps the last key it sees, and -1
                                                // remains when nothing is selected, which skips the
                                                // preview.
                                                int selectKey = -1;
                                                for (HashMap.Entry<Integer, String> entry : data.entrySet()) {
                                                    selectKey = entry.getKey();
                                                }
                                                if (selectKey != -1) {
                                                    // promiseType is the captured method parameter, not
                                                    // a value from the selected template.
                                                    PromiseTemplatePreviewActivity.startActivity(mInstance, list.get(selectKey).getMFilepdf(), list.get(selectKey).getId(), promiseType, list.get(selectKey).getTitle());
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onCancel(BaseDialog dialog) {
                                                // Both cancel paths restart scanning, so dismissing
                                                // the choice returns to the camera.
                                                zxingview.startSpot();
                                            }
                                        }).addOnCancelListener(new BaseDialog.OnCancelListener() {
                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        Log.d(TAG, "onCancel: ");
                                        zxingview.startSpot();
                                    }
                                })
                                        .show();
                            } else if (list.size() == 1) {
                                PromiseTemplatePreviewActivity.startActivity(mInstance, list.get(0).getMFilepdf(), list.get(0).getId(), promiseType, list.get(0).getTitle());
                                finish();
                            }
                        }
                    }
                });
    }

    private void dealPromise(String id, String phone) {
        if (mobile.equals(phone)) {
            // The promise id goes to the server only after the phone check has passed.
            getPromiseInfo(id);
        } else {
            toast("请登录该承诺的签署人账号进行签署");
        }
    }

    /**
     * Encrypts the credit id with key, posts it, and decrypts the credit field of the reply with
     * the same key into a CreditInfoDataBean. A whether value of "0" opens signing, "1" opens the
     * read-only contract view, and any other value opens nothing.
     */
    private void getPromiseInfo(String creditId) {
        try {
            // 加密
            String base64Result = AESUtils.encryptToVO(creditId, key);
            EasyHttp.post(this)
                    .api(new CreditInfoApi().setCreditid(base64Result))
                    .request(new HttpCallback<HttpData<CreditInfoBean>>(this) {

                        @Override
                        public void onSucceed(HttpData<CreditInfoBean> result) {
                            if (result != null && result.getBody() != null) {
                                CreditInfoBean creditInfoBean = result.getBody();
                                // An empty credit string leaves the scanner as it is without
                                // decrypting.
                                if (!TextUtils.isEmpty(creditInfoBean.getCredit())) {
                                    // 解密
                                    try {
                                        String valueResultStr = AESUtils.decryptToVO(creditInfoBean.getCredit(), key);
                                        Gson gson = new Gson();
                                        CreditInfoBean.CreditInfoDataBean creditInfoDataBean = gson.fromJson(valueResultStr, CreditInfoBean.CreditInfoDataBean.class);
                                        if (creditInfoDataBean != null) {
                                            if ("0".equals(creditInfoDataBean.getWhether())) {//未签订 进行签订
                                                // The body goes through StringUtils.isHttp before it
                                                // is passed on; the empty string and the "2" and "0"
                                                // literals are fixed positional arguments of
                                                // ContractSignActivity.startActivity.
                                                ContractSignActivity.startActivity(mInstance, StringUtils.isHttp(creditInfoDataBean.getBody()), creditInfoDataBean.getId(), "", creditInfoDataBean.getTitle(), "2", "0", creditInfoDataBean.getIspay(), creditInfoDataBean.getMoneynum(), creditInfoDataBean.getWidth(), creditInfoDataBean.getHeight());
                                                finish();
                                            } else if ("1".equals(creditInfoDataBean.getWhether())) {//已签订  查看合同
                                                WatchContractActivity.startActivity(mInstance, creditInfoDataBean.getId(), creditInfoDataBean.getTitle(), StringUtils.isHttp(creditInfoDataBean.getBody()), true, false, false);
                                                finish();
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A decryption or JSON failure is only logged, and this
                                        // path does not restart spotting.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {

        }
    }

    private void dealContract(String id, String phone) {
        // Only the matching account opens contract details; any other account gets a toast.
        if (mobile.equals(phone)) {
            ContractInfoActivity.startActivity(mInstance, id, "");
            finish();
        } else {
            toast("请登录该合同的发起人账号进行签署");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_z_xing_view;
    }

    @Override
    protected void initView() {
        // Both values are read before the delegate is set, so they are present before any scan
        // result is handled.
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        mobile = UserInfoUtils.getStringInfo(mInstance, "mobile");
        zxingview = findViewById(R.id.zxingview);
        setOnClickListener(R.id.start_spot, R.id.stop_spot, R.id.open_flashlight, R.id.close_flashlight);
        zxingview.changeToScanQRCodeStyle();
        zxingview.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                Log.e(TAG, "onScanQRCodeSuccess: " + result);
                vibrate();
                // obtainMessage takes a message from the pool, and what 0 selects the parsing
                // branch of mHandler.
                Message message = mHandler.obtainMessage();
                message.what = 0;
                message.obj = result;
                // The text is processed 500 ms after the vibration starts rather than in the
                // camera callback itself.
                mHandler.sendMessageDelayed(message, 500);
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                toast("打开相机错误");
            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // Manual controls for the scanner; each toast echoes the call that was made.
        switch (view.getId()) {
            case R.id.start_spot:
                zxingview.startSpot();
                toast("startSpot");
                break;
            case R.id.stop_spot:
                zxingview.stopSpot();
                toast("stopSpot");
                break;
            case R.id.open_flashlight:
                zxingview.openFlashlight();
                toast("openFlashlight");
                break;
            case R.id.close_flashlight:
                zxingview.closeFlashlight();
                toast("closeFlashlight");
                break;
        }
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 ms as feedback for the scan.
        vibrator.vibrate(500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Runs on every resume, including the first after initView, so scanning restarts after
        // returning from another screen.
        zxingview.startSpot();
    }

    @Override
    protected void onPause() {
        // The camera is released before the superclass pause runs.
        zxingview.stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending message 0 or 1 posts are removed first, so none can reach zxingview after its
        // onDestroy below.
        mHandler.removeCallbacksAndMessages(null);
        zxingview.onDestroy();
        super.onDestroy();
    }
}
