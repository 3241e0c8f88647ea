/*
 * Shows the signed-in user's profile and lets them change the avatar, start the phone-change flow
 * and log out. Local storage is what the rows always read: showUserInfo draws from it first, then
 * getUserInfo fetches the server copy, decrypts it with the stored key, saves it and redraws from
 * storage. An avatar change runs album pick, then Luban compression, then upload; it then saves
 * the returned URL, redraws and posts a UserInfoChangeEvent. Logout clears local info in onEnd,
 * whatever the server answers, and moves to the login screen.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.UserInfoChangeEvent;
import com.dorsavia.lianhuacertification.helper.ActivityStackManager;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.glide.GlideApp;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.LogoutApi;
import com.dorsavia.lianhuacertification.http.request.UpdateImageApi;
import com.dorsavia.lianhuacertification.http.request.UserInfoApi;
import com.dorsavia.lianhuacertification.http.response.UpdateFileBean;
import com.dorsavia.lianhuacertification.http.response.UserInfoBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.widget.layout.SettingBar;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import okhttp3.Call;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 个人资料：头像、姓名、手机号（更换手机号）、实名状态、所属企业，退出登录
 */
public final class PersonalDataActivity extends MyActivity {
    private static final String TAG = "PersonalDataActivity";

    /**
     * Views looked up once in initView; they are null until then, so showUserInfo and showAvatar
     * depend on initView having already run.
     */
    private ImageView mAvatarView;
    private SettingBar mNameView;
    private SettingBar mPhoneView;
    private SettingBar mRealView;
    private SettingBar mCompanyView;

    @Override
    protected int getLayoutId() {
        return R.layout.personal_data_activity;
    }

    @Override
    protected void initView() {
        mAvatarView = findViewById(R.id.iv_personal_data_avatar);
        mNameView = findViewById(R.id.sb_personal_data_name);
        mPhoneView = findViewById(R.id.sb_personal_data_phone);
        mRealView = findViewById(R.id.sb_personal_data_real);
        mCompanyView = findViewById(R.id.sb_personal_data_company);
        // Only these three views react to taps; the name, real-name and company rows are
        // display-only. The avatar tap goes to its container row, not the ImageView itself.
        setOnClickListener(R.id.rl_personal_data_avatar, R.id.sb_personal_data_phone, R.id.btn_personal_data_logout);
    }

    @Override
    protected void initData() {
        // 先显示本地保存的资料，再从服务器刷新
        showUserInfo();
        getUserInfo();
    }

    /**
     * 显示本地保存的用户资料
     */
    private void showUserInfo() {
        String name = UserInfoUtils.getStringInfo(this, "name");
        String mobile = UserInfoUtils.getStringInfo(this, "mobile");
        String companyName = UserInfoUtils.getStringInfo(this, "companyName");
        // The stored portrait goes through StringUtils.isHttp before display, the same treatment
        // updateImage gives a freshly uploaded URL, so both paths hand Glide the same form of
        // address.
        String portrait = StringUtils.isHttp(UserInfoUtils.getStringInfo(this, "portrait"));

        mNameView.setRightText(name);
        // The mobile is shown through StringUtils.changeMiddlePassword, with a trailing " >"
        // marking the row as tappable.
        mPhoneView.setRightText(StringUtils.changeMiddlePassword(mobile) + " >");
        // Only the exact string "1" counts as verified; null, empty or any other stored value
        // shows 未实名.
        mRealView.setRightText("1".equals(UserInfoUtils.getStringInfo(this, "isReal")) ? "已实名" : "未实名");
        mCompanyView.setRightText(TextUtils.isEmpty(companyName) ? "未加入企业" : companyName);
        // With no stored portrait Glide is not called at all, so the image view keeps whatever it
        // already shows.
        if (!TextUtils.isEmpty(portrait)) {
            showAvatar(portrait);
        }
    }

    private void showAvatar(String url) {
        // Glide is bound to this activity, so the load is dropped if the activity goes away; the
        // same placeholder serves while loading and on failure.
        GlideApp.with(this)
                .load(url)
                .placeholder(R.drawable.avatar_placeholder_ic)
                .error(R.drawable.avatar_placeholder_ic)
                .circleCrop()
                .into(mAvatarView);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only list.get(0) is used; the picked path goes straight into compression and upload.
            case R.id.rl_personal_data_avatar:
                // 从相册选择头像
                ImageSelectActivity.start(this, list -> compressAndUpload(list.get(0)));
                break;
            // The result callback calls getUserInfo without checking resultCode, so the rows are
            // refreshed even when the user backs out of the phone change.
            case R.id.sb_personal_data_phone:
                // 更换手机号：先验证原手机号，再设置新手机号，回来后刷新
                startActivityForResult(ChangePhoneNumberActivity.class, (resultCode, data) -> getUserInfo());
                break;
            case R.id.btn_personal_data_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * 压缩后上传头像
     */
    private void compressAndUpload(String path) {
        // ignoreBy(100) is Luban's size threshold in kilobytes; smaller images are passed through
        // uncompressed. Each of onSuccess and onError hides the dialog that onStart showed, so the
        // loading dialog is always closed.
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(FileUtils.createCameraDirsAddress())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showDialog();
                    }

                    @Override
                    public void onSuccess(File file) {
                        hideDialog();
                        updateImage(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideDialog();
                        toast("图片压缩失败");
                    }
                }).launch();
    }

    /**
     * 上传头像
     */
    private void updateImage(File file) {
        EasyHttp.post(this)
                .api(new UpdateImageApi().setFile(file))
                .request(new HttpCallback<HttpData<UpdateFileBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UpdateFileBean> data) {
                        super.onSucceed(data);
                        // A null response, null body or empty URL ends here without saving,
                        // redrawing or setting a result.
                        if (data == null || data.getBody() == null || TextUtils.isEmpty(data.getBody().getUrl())) {
                            return;
                        }
                        String url = data.getBody().getUrl();
                        // The raw URL is saved, not the isHttp form, so showUserInfo applies
                        // isHttp again when it reloads from storage.
                        UserInfoUtils.saveStringInfo(mInstance, "portrait", url);
                        showAvatar(StringUtils.isHttp(url));
                        // 通知“我的”页面更新头像
                        EventBus.getDefault().post(new UserInfoChangeEvent(4, url));
                        // Lets a caller that started this screen for a result see that the avatar
                        // changed.
                        setResult(RESULT_OK);
                    }
                });
    }

    /**
     * 用户信息
     */
    private void getUserInfo() {
        // The key is read before the request, so decryption uses the key stored at the moment
        // getUserInfo was called.
        String key = UserInfoUtils.getStringInfo(this, "key");
        EasyHttp.post(this)
                .api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserInfoBean> data) {
                        if (data == null || data.getBody() == null) {
                            return;
                        }
                        try {
                            // The user field arrives AES-encrypted; it is decrypted with the
                            // stored key, parsed by Gson into UserBean and saved. Any failure in
                            // decrypting, parsing or saving is printed and swallowed, and
                            // showUserInfo still runs, redrawing from whatever storage holds.
                            String userJson = AESUtils.decryptToVO(data.getBody().getUser(), key);
                            Log.d(TAG, "onSucceed: " + userJson);
                            UserInfoUtils.saveUserInfo(getContext(), new Gson().fromJson(userJson, UserInfoBean.UserBean.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showUserInfo();
                    }
                });
    }

    /**
     * 退出登录：通知服务器后清除本地登录信息，回到登录界面
     */
    private void logout() {
        EasyHttp.post(this)
                .api(new LogoutApi())
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // 服务器失败（例如登录已失效）也清除本地信息
                        UserInfoUtils.resetUserInfo(mInstance);
                        // The login screen is launched before finishAllActivities runs, with
                        // LoginActivity.class passed in as its argument.
                        startActivity(LoginActivity.class);
                        ActivityStackManager.getInstance().finishAllActivities(LoginActivity.class);
                    }
                });
    }
}
