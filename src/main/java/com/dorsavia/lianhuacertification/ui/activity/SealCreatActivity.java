/*
 * Creates a seal from a seal name and number typed by the user, in one of two variants chosen by
 * the "type" intent extra. Type 0 uses LineCreateSealApi and hides the vertical-text row; any
 * other value uses LineCreateDedicatedSealApi and shows that row. On start it also loads the
 * company record, decrypts its office JSON with the stored key and fills the company-name field
 * from it. After a successful create it posts a CreateSealEvent on the default EventBus and
 * closes.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.CreateSealEvent;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.LineCreateDedicatedSealApi;
import com.dorsavia.lianhuacertification.http.request.LineCreateSealApi;
import com.dorsavia.lianhuacertification.http.request.MyBusinessApi;
import com.dorsavia.lianhuacertification.http.response.MyBusinessBean;
import com.dorsavia.lianhuacertification.other.AESUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 印章创建界面
 */
public final class SealCreatActivity extends MyActivity {
    EditText et_number;
    EditText et_name;
    EditText et_vertical;
    LinearLayout ll_vertical;
    EditText et_seal_name;
    /**图片*/
    ImageView iv_module;

    /**0：合同章，1：独用章*/
    int type = 0;

    /**
     * Read in initView and used only to decrypt the office data in getBusinessInfo.
     */
    private String key;




    @Override
    protected int getLayoutId() {
        return R.layout.seal_create_activity;
    }

    @Override
    protected void initView() {
        key = UserInfoUtils.getStringInfo(mInstance,"key");
        // A missing extra gives 0. The layout and request choice test type==0, while the
        // vertical-text check in onClick tests type==1.
        type = getIntent().getIntExtra("type",0);
        findViewById(R.id.tv_next).setOnClickListener(this);
        iv_module = findViewById(R.id.iv_module);
        ll_vertical = findViewById(R.id.ll_vertical);
        et_name = findViewById(R.id.et_name);

        et_number = findViewById(R.id.et_number);
        et_vertical = findViewById(R.id.et_vertical);
        et_seal_name = findViewById(R.id.et_seal_name);
        if (type==0) {
            iv_module.setImageResource(R.mipmap.seal_1);
            ll_vertical.setVisibility(View.GONE);
        }else {
            iv_module.setImageResource(R.mipmap.seal_2);
            ll_vertical.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        getBusinessInfo();
    }

    @Override
    public void onClick(View v) {
        // Only the seal name and, when type is 1, the vertical text are required. et_number may be
        // empty and is sent as it is; the request methods re-read the fields themselves.
        if (v.getId()==R.id.tv_next){
            String number = et_number.getText().toString().trim();
            String vertical = et_vertical.getText().toString().trim();

            if (TextUtils.isEmpty(et_seal_name.getText().toString().trim())){
                toast("请输入印章名称");
                return ;
            }
            if ( type==1 && TextUtils.isEmpty(vertical)){
                toast("请输入横排文字");
                return ;
            }
            if (type==0){
                createSeal();
            }else {
                createDedicatedSeal();
            }

        }
    }

    /**
     * 合同章制作
     */
    private void createSeal(){
        // Sends the number and seal name as a GET request. The company name shown in et_name is
        // not part of the request.
        String number = et_number.getText().toString().trim();
        String name = et_seal_name.getText().toString().trim();
        EasyHttp.get(this)
                .api(new LineCreateSealApi()
                        .setSeal(number,name))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast("制作成功");
                        // The event carries no data, so receivers learn only that a seal was made.
                        // It is posted before finish().
                        EventBus.getDefault().post(new CreateSealEvent());

                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });
    }

    /**
     *
     * 独用章制作
     */
    private void createDedicatedSeal(){
        // Same as createSeal but also sends the vertical text. The name comes from et_seal_name,
        // not from the company-name field.
        String number = et_number.getText().toString().trim();
        String name = et_seal_name.getText().toString().trim();

        String vertical = et_vertical.getText().toString().trim();

        EasyHttp.get(this)
                .api(new LineCreateDedicatedSealApi()
                        .setSeal(number,name,vertical))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast("制作成功");
                        EventBus.getDefault().post(new CreateSealEvent());

                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });
    }








    /**
     * 获取企业信息
     */

    private void getBusinessInfo(){
        // Runs once from initData. It only fills et_name and does not affect which seal is
        // created.
        EasyHttp.post(this)
                .api(new MyBusinessApi()

                )
                .request(new HttpCallback<HttpData<MyBusinessBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<MyBusinessBean> result){
                        if (result != null && result.getBody() != null){
                            MyBusinessBean bean = result.getBody();
                            /**解密企业信息*/
                            String office = null;
                            try {
                                // If decryption throws, office stays null. Gson.fromJson then
                                // returns null for the null string, so officialBean is null and
                                // et_name is left unchanged.
                                office = AESUtils.decryptToVO(bean.getOffice(),key);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Gson gson = new Gson();
                            MyBusinessBean.OfficialBean officialBean = gson.fromJson(office,MyBusinessBean.OfficialBean.class);

                            // A decoded record with an empty id counts as no company, and the name
                            // field is not filled.
                            if (officialBean != null && !TextUtils.isEmpty(officialBean.getId())){
                                et_name.setText(officialBean.getName());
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
