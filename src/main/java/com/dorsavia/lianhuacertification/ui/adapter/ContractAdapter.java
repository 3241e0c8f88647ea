/*
 * Renders the contract-management list. Each row's ViewHolder gets its six views from ButterKnife,
 * then convert turns the item's flag into a status label, badge background and text colour, fills
 * the date line from either the deadline or the signing timestamp, and lists initiator and
 * signers. setShowDelete is the only writer of the shared delete-mode flag and redraws every row
 * so the delete icons appear or vanish together, while each icon's selected state follows its
 * item.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.DateUtils;
import com.dorsavia.lianhuacertification.helper.KVUtils;
import com.dorsavia.lianhuacertification.http.response.ContractInfoBean.ContractInfoDataBean;

import java.util.List;

/**
 * @Description 合同管理列表
 */
public class ContractAdapter extends BaseQuickAdapter<ContractInfoDataBean, ContractAdapter.ViewHolder> {

    /**
     * Used only to resolve colour resources for the status text.
     */
    private BaseActivity activity;
    /**
     * Shared by all rows; false until setShowDelete(true) is called.
     */
    private boolean isShowDelete;
    public ContractAdapter(BaseActivity activity, List<ContractInfoDataBean> data) {
        super(R.layout.item_contract, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder helper, ContractInfoDataBean item) {

        // Visibility and selection are set in both branches so recycled rows never keep another
        // item's delete state.
        if (isShowDelete) {
            helper.ivDelete.setVisibility(View.VISIBLE);
        } else {
            helper.ivDelete.setVisibility(View.GONE);
        }

        // The icon's selected state mirrors item.isSelect(); the adapter only reads this flag and
        // never changes it.
        if (item.isSelect()) {
            helper.ivDelete.setSelected(true);
        } else {
            helper.ivDelete.setSelected(false);
        }

        helper.actItemContractTitle.setText(item.getTitle());

        // These defaults apply when the flag matches none of the branches below: an empty status
        // label with the orange border and pending colour.
        String contractStatus = "";
        int statusBg = R.drawable.bg_orange_border;
        int textColorId = R.color.color_wait_sign;

        // ToBeSigned, withdraw and expired share the deadline layout: for contract type
        // othercontract the date line is cleared and hidden, otherwise it shows the deadline
        // parsed from contractStartTime.
        if("ToBeSigned".equals(item.getFlag())){
            if("othercontract".equals(item.getContractType())){
                helper.actItemContractSingTime.setText("");
                helper.actItemContractSingTime.setVisibility(View.GONE);
            }else{
                /*签署截止时间*/
                helper.actItemContractSingTime.setVisibility(View.VISIBLE);
                // Long.parseLong requires the start time as a plain number string and throws
                // NumberFormatException otherwise; the value goes to DateUtils.getDay for
                // formatting.
                helper.actItemContractSingTime.setText("签署截止日期："+ DateUtils.getDay(Long.parseLong(item.getContractStartTime())));
            }
            contractStatus = "待签署";
            textColorId = R.color.color_wait_sign;
            statusBg = R.drawable.bg_orange_border;
        }else if("withdraw".equals(item.getFlag())){
            if("othercontract".equals(item.getContractType())){
                helper.actItemContractSingTime.setText("");
                helper.actItemContractSingTime.setVisibility(View.GONE);
            }else{
                /*签署截止时间*/
                helper.actItemContractSingTime.setVisibility(View.VISIBLE);
                helper.actItemContractSingTime.setText("签署截止日期："+ DateUtils.getDay(Long.parseLong(item.getContractStartTime())));
            }
            textColorId = R.color.color_have_return;
            contractStatus = "已撤回";
            statusBg = R.drawable.bg_have_withdraw;
        }else if("ServiceIng".equals(item.getFlag())){
            helper.actItemContractSingTime.setText("签署日期："+DateUtils.getDay(Long.parseLong(item.getContractSignTime())));
            helper.actItemContractSingTime.setVisibility(View.VISIBLE);
            textColorId = R.color.color_have_sign;
            contractStatus = "履约中";
            statusBg = R.drawable.bg_theme_border;
        }else if("signed".equals(item.getFlag())){
            helper.actItemContractSingTime.setText("签署日期："+DateUtils.getDay(Long.parseLong(item.getContractSignTime())));
            helper.actItemContractSingTime.setVisibility(View.VISIBLE);
            textColorId = R.color.color_have_sign;
            contractStatus = "已签属";
            statusBg = R.drawable.bg_theme_border;
        }else if("waitaffirm".equals(item.getFlag())){
            helper.actItemContractSingTime.setText("签署日期："+DateUtils.getDay(Long.parseLong(item.getContractSignTime())));
            helper.actItemContractSingTime.setVisibility(View.VISIBLE);
            textColorId = R.color.color_wait_sign;
            contractStatus = "待确认";
            statusBg = R.drawable.bg_orange_border;
        }else if("completed".equals(item.getFlag())){
            helper.actItemContractSingTime.setText("签署日期："+DateUtils.getDay(Long.parseLong(item.getContractSignTime())));
            helper.actItemContractSingTime.setVisibility(View.VISIBLE);
            textColorId = R.color.color_have_sign;
            contractStatus = "已完成";
            statusBg = R.drawable.bg_theme_border;
        }else if("dispute".equals(item.getFlag())){
            helper.actItemContractSingTime.setText("签署日期："+DateUtils.getDay(Long.parseLong(item.getContractSignTime())));
            helper.actItemContractSingTime.setVisibility(View.VISIBLE);
            textColorId = R.color.color_have_diff;
            contractStatus = "有异议";
            statusBg = R.drawable.bg_have_diff;
        }else if("expired".equals(item.getFlag())){
            if("othercontract".equals(item.getContractType())){
                helper.actItemContractSingTime.setText("");
                helper.actItemContractSingTime.setVisibility(View.GONE);
            }else{
                /*签署截止时间*/
                helper.actItemContractSingTime.setVisibility(View.VISIBLE);
                helper.actItemContractSingTime.setText("签署截止日期："+ DateUtils.getDay(Long.parseLong(item.getContractStartTime())));
            }
            textColorId = R.color.color_have_return;
            contractStatus = "已过期";
            statusBg = R.drawable.bg_have_withdraw;
        }else if ("auditing".equals(item.getFlag())){
            helper.actItemContractSingTime.setText("签署日期："+DateUtils.getDay(Long.parseLong(item.getContractSignTime())));
            helper.actItemContractSingTime.setVisibility(View.VISIBLE);
            textColorId = R.color.color_have_diff;
            contractStatus = "审核中";
            statusBg = R.drawable.bg_have_diff;
        }


        /*合同状态*/
        helper.actItemContractStatus.setText(contractStatus);
        helper.actItemContractStatus.setBackgroundResource(statusBg);
        // Status text, background and colour are applied once after the chain, so each branch only
        // has to pick values.
        helper.actItemContractStatus.setTextColor(activity.getResources().getColor(textColorId));

        // The initiator label keeps its prefix even when createBy or its name is missing, so the
        // row never shows a previous item's name.
        if (item.getCreateBy() != null && !TextUtils.isEmpty(item.getCreateBy().getName())) {
            helper.actItemContractInitiator.setText("发起人：" + item.getCreateBy().getName());
        } else {
            helper.actItemContractInitiator.setText("发起人：");
        }

        // For othercontract every signer is joined with commas and no trailing separator, so names
        // A, B and C give "A,B,C"; other types show only the first signer.
        if (!KVUtils.isEmpty(item.getContractOfficeUserList())) {
            if("othercontract".equals(item.getContractType())){
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < item.getContractOfficeUserList().size(); i++) {
                    if (i == item.getContractOfficeUserList().size() - 1) {
                        sb.append(item.getContractOfficeUserList().get(i).getName());
                    } else {
                        sb.append(item.getContractOfficeUserList().get(i).getName() + ",");
                    }
                }
                helper.actItemContractSinger.setText("签署人：" + sb.toString());
            }else{
                helper.actItemContractSinger.setText("签署人：" + item.getContractOfficeUserList().get(0).getName());
            }
        } else {
            // An empty signer list still writes the bare prefix, replacing any text left from a
            // previous item.
            helper.actItemContractSinger.setText("签署人：");
        }
    }

    /**
     * Changes the shared delete-mode flag and rebinds every row through notifyDataSetChanged,
     * since each row reads the flag only in convert.
     */
    public void setShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        this.notifyDataSetChanged();
    }

    /**
     * Row holder whose annotated fields are filled by ButterKnife.bind in the constructor via
     * ContractAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.act_item_contract_title)
        AppCompatTextView actItemContractTitle;
        @BindView(R.id.act_item_contract_status)
        AppCompatTextView actItemContractStatus;
        @BindView(R.id.act_item_contract_initiator)
        AppCompatTextView actItemContractInitiator;
        @BindView(R.id.act_item_contract_singer)
        AppCompatTextView actItemContractSinger;
        @BindView(R.id.act_item_contract_sing_time)
        AppCompatTextView actItemContractSingTime;
        @BindView(R.id.item_select_delete_iv)
        ImageView ivDelete;

        /**
         * Binding happens at construction so the fields are ready before the first convert call.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
