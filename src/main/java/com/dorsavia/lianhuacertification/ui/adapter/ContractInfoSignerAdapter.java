/*
 * Lists a contract's signers, each row showing the signer name and a status badge whose text,
 * border and colour come from the signer's whether field.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.http.response.ContractInfoBean;

import java.util.List;

/**
 * @Description 合同签署人列表
 */
public class ContractInfoSignerAdapter extends BaseQuickAdapter<ContractInfoBean.ContractInfoDataBean.ContractOfficeUserListBean, BaseViewHolder> {

    /**
     * Kept to resolve the badge text colours.
     */
    private BaseActivity baseActivity;

    public ContractInfoSignerAdapter(BaseActivity baseActivity, List<ContractInfoBean.ContractInfoDataBean.ContractOfficeUserListBean> data) {
        super(R.layout.item_details_signer, data);
        this.baseActivity = baseActivity;
    }

    @Override
    protected void convert(BaseViewHolder helper,ContractInfoBean.ContractInfoDataBean.ContractOfficeUserListBean item) {
        helper.setText(R.id.item_act_contract_signer_name, item.getName());

        AppCompatTextView textView = helper.getView(R.id.item_act_contract_signer_status);
        // Values other than "0" and "1" match neither branch, so this method leaves the status
        // text, background and colour as they were.
        if ("0".equals(item.getWhether())) {     //0:待签署1:已签署
            textView.setText("待签署");
            textView.setBackgroundResource(R.drawable.bg_orange_border);
            textView.setTextColor(baseActivity.getResources().getColor(R.color.color_wait_sign));
        } else if ("1".equals(item.getWhether())) {
            textView.setText("已签署");
            textView.setBackgroundResource(R.drawable.bg_theme_border);
            textView.setTextColor(baseActivity.getResources().getColor(R.color.color_have_sign));
        }
    }
}
