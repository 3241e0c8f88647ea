/*
 * Shows contracts on the home screen, at most three rows. Each row gets the title, a signer name
 * chosen by comparing the current user's stored id and mobile with the contract's data, and,
 * except for "othercontract" entries, an expiry date. Those lookups read UserInfoUtils through the
 * hosting BaseActivity, which is why the adapter keeps it.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.DateUtils;
import com.dorsavia.lianhuacertification.helper.KVUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.response.ContractInfoBean;

import java.util.List;

public class HomeWaitSignAdapter extends BaseQuickAdapter<ContractInfoBean.ContractInfoDataBean, BaseViewHolder> {
    private BaseActivity baseActivity;
    public HomeWaitSignAdapter(int layoutResId, @Nullable List<ContractInfoBean.ContractInfoDataBean> data, BaseActivity baseActivity) {
        super(layoutResId, data);
        this.baseActivity=baseActivity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ContractInfoBean.ContractInfoDataBean item) {
        helper.setText(R.id.act_item_home_sign_contract_name, item.getTitle());
        // When the current user created the contract, their own name is shown as signer. Otherwise
        // the name is taken from the office user list. A recycled row starts from the bare label.
        helper.setText(R.id.act_item_home_sign_name, "签署方：");
        // item.getCreateBy() must be non-null here, since its id is read before any other check.
        if (UserInfoUtils.getUserId(baseActivity).equals(item.getCreateBy().getId())){
            helper.setText(R.id.act_item_home_sign_name, "签署方：" + item.getCreateBy().getName());
        }else if (!KVUtils.isEmpty(item.getContractOfficeUserList())){
            // For "othercontract" the entry whose phone matches the stored mobile is used. Other
            // types use the first entry. An empty name leaves the bare label.
            if ("othercontract".equals(item.getContractType())){
                for (int i=0;i<item.getContractOfficeUserList().size(); i++){

                    if (UserInfoUtils.getStringInfo(baseActivity, "mobile").equals(item.getContractOfficeUserList().get(i).getPhnoe())){
                        if (!TextUtils.isEmpty(item.getContractOfficeUserList().get(i).getName())){
                            helper.setText(R.id.act_item_home_sign_name, "签署方：" + item.getContractOfficeUserList().get(i).getName());
                        }
                        // The loop stops at the first phone match even when that entry's name is
                        // empty, so later entries are never tried.
                        break;
                    }
                }
            }else{
                if (!TextUtils.isEmpty(item.getContractOfficeUserList().get(0).getName())){
                    helper.setText(R.id.act_item_home_sign_name, "签署方：" + item.getContractOfficeUserList().get(0).getName());
                }
            }
        }
        if ("othercontract".equals(item.getContractType())){
            // Hidden for "othercontract"; the else branch shows it again, which a recycled row
            // hidden earlier needs.
            helper.setGone(R.id.act_item_home_sign_time,true);
        }else {
            helper.setGone(R.id.act_item_home_sign_time,false);
            // The end time must be a numeric string, or Long.parseLong throws
            // NumberFormatException; DateUtils.getDay formats the number.
            helper.setText(R.id.act_item_home_sign_time, "合同到期日期：" + DateUtils.getDay(Long.parseLong(item.getContractEndTime())));
        }
    }

    @Override
    public int getItemCount() {
        //最多显示3条
        return super.getItemCount() <= 3 ? super.getItemCount() : 3;
    }
}
