/*
 * Binds each company payment record to an item_pay_record row with its condition label, creation
 * date and signed amount.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.http.response.CompanyPayRecordBean;

import java.util.List;

public class CompanyPayRecordAdapter extends BaseQuickAdapter<CompanyPayRecordBean.PayData, BaseViewHolder> {
    public CompanyPayRecordAdapter(List<CompanyPayRecordBean.PayData> data) {
        super(R.layout.item_pay_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyPayRecordBean.PayData item) {
        helper.setText(R.id.tv_item_pay_record_title,item.getCallConditionDict());
        helper.setText(R.id.tv_item_pay_record_time,item.getCreateDate());
        // Call condition "1" prefixes the amount with a plus sign and any other value with a
        // minus, so money "50" reads "+50" or "-50".
        helper.setText(R.id.tv_item_pay_record_money,item.getCallCondition().equals("1")?"+"+item.getMoney():"-"+item.getMoney());

    }
}
