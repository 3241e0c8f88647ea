/*
 * Binds each promise history item into an item_promise_history row with its title, signer, sign
 * date, status name and expiry date. The signer and both dates carry fixed Chinese labels for
 * signer, sign date and expiry date.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.DateUtils;
import com.dorsavia.lianhuacertification.http.response.PromiseBean;

import java.util.List;

/**
 * 描述: 履约记录的适配器
 */
public class PromiseHistoryAdapter extends BaseQuickAdapter<PromiseBean.PromiseDataBean, BaseViewHolder> {
    public PromiseHistoryAdapter(@Nullable List<PromiseBean.PromiseDataBean> data) {
        super(R.layout.item_promise_history, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PromiseBean.PromiseDataBean item) {
        helper.setText(R.id.act_item_promise_title,item.getTitle());
        helper.setText(R.id.act_item_promise_singer,"签署人:"+item.getName());
        // The sign time and end date both come as numeric strings. Each is parsed to a long and
        // then passed through DateUtils.getDay.
        helper.setText(R.id.act_item_promise_sing_time,"签署日期:"+DateUtils.getDay(Long.parseLong(item.getSigntime())));
        helper.setText(R.id.act_item_promise_status,item.getCreditFlagName());
        helper.setText(R.id.end_time,"到期日期:"+DateUtils.getDay(Long.parseLong(item.getEndDate())));
    }
}
