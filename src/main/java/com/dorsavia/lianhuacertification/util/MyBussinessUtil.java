/*
 * Fetches the current user's company record and mirrors it into local user storage. The response
 * body carries the company as an encrypted JSON string, which is decrypted with the stored "key"
 * value, parsed with Gson, and copied into five stored entries. callback.haveBussiness then
 * reports whether a company id was present. Early returns on a missing body, a decrypt or parse
 * failure, or a null result skip both the storage update and the callback.
 */
package com.dorsavia.lianhuacertification.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.MyBusinessApi;
import com.dorsavia.lianhuacertification.http.response.MyBusinessBean;
import com.dorsavia.lianhuacertification.other.AESUtils;

/**
 * desc   : 查询当前用户的企业，并更新本地保存的企业信息
 */
public class MyBussinessUtil {

    /**
     * 查询是否有企业，结果通过 callback 返回
     */
    public static void getBusinessInfo(Context context, LifecycleOwner lifecycleOwner, OnHttpListener<?> listener, BussinessInterFace callback) {
        // The key is read before the request is sent, so the value stored at call time is the one
        // used for decrypting.
        String key = UserInfoUtils.getStringInfo(context, "key");
        EasyHttp.post(lifecycleOwner).api(new MyBusinessApi())
                .request(new HttpCallback<HttpData<MyBusinessBean>>(listener) {
                    @Override
                    public void onSucceed(HttpData<MyBusinessBean> data) {
                        if (data == null || data.getBody() == null) {
                            return;
                        }
                        MyBusinessBean.OfficialBean office;
                        try {
                            // office 是加密的 json 字符串
                            String json = AESUtils.decryptToVO(data.getBody().getOffice(), key);
                            office = new Gson().fromJson(json, MyBusinessBean.OfficialBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (office == null) {
                            return;
                        }
                        // A company counts as present only when its id is non-empty.
                        boolean have = !TextUtils.isEmpty(office.getId());
                        // 与“我的企业”页面保存相同的五项，没有企业时清空
                        UserInfoUtils.saveStringInfo(context, "companyId", have ? office.getId() : "");
                        UserInfoUtils.saveStringInfo(context, "companyNum", have ? office.getCreditNum() : "");
                        UserInfoUtils.saveStringInfo(context, "companyName", have ? office.getName() : "");
                        UserInfoUtils.saveStringInfo(context, "isLegalPerson", have ? office.getIslegalperson() : "");
                        UserInfoUtils.saveStringInfo(context, "legalName", have ? office.getLegalPerson() : "");
                        // Called after all five entries are written, so the callback can read the
                        // updated values.
                        callback.haveBussiness(have);
                    }
                });
    }

    /**
     * 企业查询结果
     */
    public interface BussinessInterFace {

        void haveBussiness(boolean bussiness);
    }
}
