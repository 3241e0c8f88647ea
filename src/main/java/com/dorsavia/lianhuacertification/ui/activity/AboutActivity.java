/*
 * Shows an about page: initView looks up three text views, and initData sends one GET request
 * built from AboutOurApi through EasyHttp. The success callback fills the views from the aboutwe
 * section of the response. The introduction is set as-is, and the website and phone each follow a
 * fixed label prefix. When the response, its body or that section is null, nothing is set and the
 * views are left unchanged.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.AboutOurApi;
import com.dorsavia.lianhuacertification.http.response.AboutUsBean;

public final class AboutActivity extends MyActivity {
    private AppCompatTextView act_content;
    private AppCompatTextView act_website;
    private AppCompatTextView act_phone;

    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    protected void initView() {
         act_content = findViewById(R.id.act_content);
         act_website = findViewById(R.id.act_website);
         act_phone = findViewById(R.id.act_phone);
    }

    @Override
    protected void initData() {
        getRequestData();
    }

    private void getRequestData() {
        EasyHttp.get(this)
                .api(new AboutOurApi())
                .request(new HttpCallback<HttpData<AboutUsBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AboutUsBean> data) {

                        // Each level is checked for null before it is used, so a partial response
                        // leaves all three views untouched instead of throwing.
                        if (data != null && data.getBody() != null) {
                            AboutUsBean body = data.getBody();
                            if (body.getAboutwe() != null) {
                                body.getAboutwe();
                                if (body.getAboutwe() != null) {
                                    act_content.setText(body.getAboutwe().getIntroductory());
                                    act_website.setText("官方网站："+body.getAboutwe().getWebsite());
                                    act_phone.setText("客服电话："+body.getAboutwe().getPhone());


                                }
                            }
                        }
                    }
                });

    }


}
