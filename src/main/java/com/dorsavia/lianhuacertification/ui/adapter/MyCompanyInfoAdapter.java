/*
 * Lists company entries in item_switch_company rows with name and legal person text, and marks
 * each row through the selected state of item_default_iv, taken from the entry's select flag.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.http.response.MyCompanyInfoBean;

import java.util.List;

public class MyCompanyInfoAdapter extends BaseQuickAdapter<MyCompanyInfoBean.MyCompanyInfoDataBean, BaseViewHolder> {

    public MyCompanyInfoAdapter(List<MyCompanyInfoBean.MyCompanyInfoDataBean> data) {
        super(R.layout.item_switch_company,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyCompanyInfoBean.MyCompanyInfoDataBean myCompanyInfoDataBean) {
        // An empty name falls back to the bare label. An empty legal person shows the label
        // without a colon; otherwise the row shows label, colon and name.
        helper.setText(R.id.item_switch_company_name,TextUtils.isEmpty(myCompanyInfoDataBean.getName())?"公司名称":myCompanyInfoDataBean.getName());


        helper.setText(R.id.item_switch_legal_person,TextUtils.isEmpty(myCompanyInfoDataBean.getLegalPerson())?"法人姓名":"法人姓名:"+myCompanyInfoDataBean.getLegalPerson());
        ImageView defaultSelectImg = helper.getView(R.id.item_default_iv);
        // Both branches set the state, so recycled rows reset.
        if (myCompanyInfoDataBean.isSelect()) {
            defaultSelectImg.setSelected(true);
        }else {
            defaultSelectImg.setSelected(false);
        }
    }
}
