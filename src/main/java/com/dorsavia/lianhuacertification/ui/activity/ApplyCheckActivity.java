/*
 * Collects a company credit check application and sends it with ApplyCheckApi: name, code, the sfz
 * and yyzz images, and an area. When an "id" extra is present, the form is first filled from
 * GetApplyCheckApi, and the stored image URLs and area code are reused unless new images are
 * picked. Submission is a chain of callbacks sharing the path and url fields: updataFile(0)
 * handles sfz, updataFile(1) handles yyzz, and apply runs last. Each step starts only after the
 * previous one succeeds or is skipped. A successful apply posts CheckEvent and shows a dialog
 * whose close finishes the page.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.CheckEvent;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.glide.GlideApp;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.ApplyCheckApi;
import com.dorsavia.lianhuacertification.http.request.GetApplyCheckApi;
import com.dorsavia.lianhuacertification.http.request.UpdateFileApi;
import com.dorsavia.lianhuacertification.http.response.ApplyCheckBean;
import com.dorsavia.lianhuacertification.http.response.GetApplyCheckBean;
import com.dorsavia.lianhuacertification.http.response.UpdateFileBean;
import com.dorsavia.lianhuacertification.ui.dialog.AddressDialog;
import com.dorsavia.lianhuacertification.ui.dialog.CheckAreaDialog;
import com.dorsavia.lianhuacertification.ui.dialog.CheckSuccessDialog;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 企业信用核查申请
 */
public final class ApplyCheckActivity extends MyActivity {
    @BindView(R.id.titlebar)
    TitleBar titleBar;
    @BindView(R.id.iv_sfz)
    ImageView iv_sfz;
    @BindView(R.id.iv_yyzz)
    ImageView iv_yyzz;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_code)
    EditText et_code;
    /**
     * Local paths of images picked in this session; empty until a pick. A non-empty path means
     * that image is uploaded on submit.
     */
    String sfz_path;
    /**
     * Server URLs sent by apply, filled either by an upload callback or, in edit mode, from the
     * loaded record.
     */
    String sfz_url;
    String yyzz_path;
    String yyzz_url;
    /**
     * Area id sent by apply. It is set only when the picked county string carries a
     * comma-separated code, or from the loaded record.
     */
    String areaCode;
    /**
     * Empty for a new application. A non-empty value from the "id" extra switches to edit mode,
     * which relaxes the image checks, and is sent as the credit check id.
     */
    String id="";
    private String key;
    @Override
    protected int getLayoutId() {
        return R.layout.apply_check_activity;
    }

    @Override
    protected void initView() {
        titleBar.setRightColor(getResources().getColor(R.color.Themecolor));
        titleBar.setChildPadding(20);
        titleBar.setTitle("企业信用核查申请");
        key = UserInfoUtils.getStringInfo(mInstance, "key");

    }

    @Override
    protected void initData() {
        // getStringExtra may return null in place of the empty default; TextUtils.isEmpty treats
        // null and empty alike, so the later tests behave the same.
        id=getIntent().getStringExtra("id");
        if(!TextUtils.isEmpty(id)){
            //详情
            getData();
        }
    }
    @OnClick(R.id.iv_sfz)
    public void onSfzClick(){
        // Only the first entry of the result is used. An empty string leaves the previous path and
        // preview unchanged.
        ImageSelectActivity.start(this,list -> {
           if(!TextUtils.isEmpty(list.get(0))){
                 sfz_path=list.get(0);
               GlideApp.with(mInstance)
                       .load(sfz_path)
                       .into(iv_sfz);
           }
        });
    }
    @OnClick(R.id.iv_yyzz)
    public void onYyzzClick(){
        ImageSelectActivity.start(this, list -> {
                if (!TextUtils.isEmpty(list.get(0))) {
                    yyzz_path = list.get(0);
                    GlideApp.with(mInstance)
                            .load( yyzz_path)
                            .into(iv_yyzz);

                }
        });
    }
    @OnClick(R.id.ll_area)
    public void onAreaClick(){
        // The dialog reports the province, city and county picked; only the county string is
        // parsed for a code.
        new AddressDialog.Builder(this)
                // 设置标题
                .setTitle(getString(R.string.address_title))
                // 设置监听
                .setListener(new AddressDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, String province, String city, String county) {

                        // The county string is read as name,code. For example, "X,123" shows
                        // province+city+X and sets areaCode to 123. Without a comma, only province
                        // and city are shown and areaCode keeps its previous value.
                        if (county.contains(",")){
                            String countyName = county.split(",")[0];
                            areaCode = county.split(",")[1];
                            tv_area.setText(province + city + countyName);
                        }else {
                            tv_area.setText(province + city + "");
                        }


                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    toast("取消了");
                    }
                })
                .show();
    }
    @OnClick(R.id.tv_submit)
    public void onSubmitClick(){
        // Checks run in this order and stop at the first failure with a toast. The images are
        // required only when id is empty, because an edit can reuse the stored URLs.
        String name=et_name.getText().toString().trim();
        String code=et_code.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            toast("请输入企业名称");
            return;
        }
        if(TextUtils.isEmpty(code)){
            toast("请输入统一社会信用代码");
            return;
        }
        if(TextUtils.isEmpty(id)&&TextUtils.isEmpty(sfz_path)){
            toast("请选择法人身份证复印件");
            return;
        }
        if(TextUtils.isEmpty(yyzz_path)&&TextUtils.isEmpty(id)){
            toast("请选择营业执照复印件");
            return;
        }
        if(TextUtils.isEmpty(areaCode)){
            toast("请选择申请地区");
            return;
        }
        // This progress dialog is closed by whichever step ends the chain: a failed upload, an
        // empty upload body, or apply's onEnd.
        showDialog("提交中");
        // A new application always enters updataFile(0), which skips an image with an empty path.
        // In edit mode the upload chain runs only if at least one image was re-picked; otherwise
        // the loaded URLs go straight to apply.
        if(TextUtils.isEmpty(id)){
           updataFile(0);
        }else {
            //有新选的照片时先上传
            if(!TextUtils.isEmpty(yyzz_path)||(!TextUtils.isEmpty(sfz_path))){
                updataFile(0);
            }else {
                apply();
            }

        }


    }
    /**
     * Uploads one image, 0 for sfz and 1 for yyzz, then moves on: 0 is followed by 1, and 1 by
     * apply. For example, when editing with only a new yyzz image, updataFile(0) finds sfz_path
     * empty and calls updataFile(1). That call uploads yyzz, stores yyzz_url, and calls apply with
     * the old sfz_url.
     */
    private void updataFile(int i) {
        String path=sfz_path;
         if(i==1){
             path=yyzz_path;
         }
        // A missing path skips the upload but keeps the chain going, so the existing URL for that
        // slot is sent unchanged.
        if(TextUtils.isEmpty(path)){
            if(i==0){
                updataFile(1);
            }else {
                apply();
            }
            return;
        }
        EasyHttp.post(this)
                .api(new UpdateFileApi()
                        .setFile(new File(path)))
                .request(new HttpCallback<HttpData<UpdateFileBean>>(this)
                {
                    @Override
                    public void onSucceed(HttpData<UpdateFileBean> data) {
                        // With a null response or body the chain stops here: apply() is not
                        // called, and the dialog is hidden.
                        if (data != null && data.getBody() != null) {
                         UpdateFileBean fileBean=data.getBody();
                         // i is captured from the enclosing call, so the returned URL lands in the
                         // slot that was uploaded.
                         if(i==0){
                             sfz_url =fileBean.getUrl();
                             updataFile(1);
                         }else {
                             yyzz_url=fileBean.getUrl();

                             apply();
                         }

                        } else {
                            hideDialog();
                        }

                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }

    /**
     * Name and code are read from the inputs again at send time, not from the values validated in
     * onSubmitClick.
     */
    private void apply() {
        EasyHttp.post(this)
                .api(new ApplyCheckApi()
                        .setOfficeName(et_name.getText().toString().trim())
                        .setOfficeCode(et_code.getText().toString().trim())
                        .setFrontimg(sfz_url)
                        .setCreditCheckId(id)
                        .setBusinessLicenseImg(yyzz_url)
                        .setAreaId(areaCode))
                .request(new HttpCallback<HttpData<ApplyCheckBean>>(this)
                {
                    @Override
                    public void onSucceed(HttpData<ApplyCheckBean> data) {
                        if (data != null && data.getBody() != null) {
                            ApplyCheckBean body=data.getBody();
                            String code = body.getErrorCode();
                            // The result code picks the outcome: "1" is success, "2" shows the
                            // server message in CheckAreaDialog, and any other value shows it as a
                            // toast.
                            if ("1".equals(code)) {
                                EventBus.getDefault().post(new CheckEvent());
                               // The dialog cannot be dismissed by back or by an outside touch,
                               // and its onClose callback finishes this activity.
                               new CheckSuccessDialog.Builder(ApplyCheckActivity.this)
                                       .setSuccessInterface(new CheckSuccessDialog.Builder
                                               .SuccessInterface() {
                                           @Override
                                           public void onClose() {
                                                ApplyCheckActivity.this.finish();
                                           }
                                       })
                                       .setCancelable(false)
                                       .setCanceledOnTouchOutside(false)
                                       .show();
                            } else if("2".equals(code)){
                                new CheckAreaDialog.Builder(ApplyCheckActivity.this)
                                        .setMsg(data.getMsg())
                                        .show();
                            } else {

                                toast(data.getMsg());
                            }
                        }



                    }

                   @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                       hideDialog();
                    }

                });
    }


    /**
     * Loads an existing application into the form. The URLs and areaCode are kept so that a submit
     * without new images resends them.
     */
    private void getData() {
        EasyHttp.post(this)
                .api(new GetApplyCheckApi()
                .setCreditCheckId(id))
                .request(new HttpCallback<HttpData<GetApplyCheckBean>>(this)
                {
                    @Override
                    public void onSucceed(HttpData<GetApplyCheckBean> data) {
                        if (data != null&&data.getBody()!=null) {
                            GetApplyCheckBean.CheckData dataBody=data.getBody().getCreditCheck();

                            et_name.setText(dataBody.getOfficeName());
                            et_code.setText(dataBody.getOfficeCode());
                            tv_area.setText(dataBody.getApplicationAreasname());
                            sfz_url =dataBody.getIdentityCard();
                            yyzz_url=dataBody.getBusinessLicense();
                            areaCode=dataBody.getApplicationAreasId();
                            // Previews go through StringUtils.isHttp, while the raw values are
                            // kept in the url fields for resubmission.
                            GlideApp.with(mInstance)
                                 .load(StringUtils.isHttp(dataBody.getIdentityCard())).into(iv_sfz);
                            GlideApp.with(mInstance)
                                    .load(StringUtils.isHttp(dataBody.getBusinessLicense())).into(iv_yyzz);

                        }
                    }


                });
    }
}
