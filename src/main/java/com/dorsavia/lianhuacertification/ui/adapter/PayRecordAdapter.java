/*
 * Binds each pay record into an item_pay_record row: its message as the title, its creation time
 * formatted as day and time, and its amount with a sign chosen by the record type.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.DateUtils;
import com.dorsavia.lianhuacertification.http.response.PayRecordBean;

import java.util.List;

public class PayRecordAdapter extends BaseQuickAdapter<PayRecordBean.PayRecordBeanData, BaseViewHolder> {

    public PayRecordAdapter(@Nullable List<PayRecordBean.PayRecordBeanData> data) {
        super(R.layout.item_pay_record, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PayRecordBean.PayRecordBeanData item) {
        helper.setText(R.id.tv_item_pay_record_title,item.getMessage());
        // The creation date arrives as a numeric string and is parsed to a long before
        // DateUtils.getDayTime formats it.
        helper.setText(R.id.tv_item_pay_record_time, DateUtils.getDayTime(Long.parseLong(item.getCreateDate())));
        // Type "1" gets a plus sign and every other type a minus, so type "2" with money "5" shows
        // "-5".
        helper.setText(R.id.tv_item_pay_record_money,item.getType().equals("1")?"+" + item.getMoney() :"-" + item.getMoney());
    }
}
