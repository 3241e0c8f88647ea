/*
 * Shows message rows with the big title, the small title followed by a fixed "click to view"
 * prompt, and a date made from the message's time.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.DateUtils;
import com.dorsavia.lianhuacertification.http.response.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean.MessageDataBean, BaseViewHolder> {

    public MessageAdapter(List<MessageBean.MessageDataBean> data) {
        super(R.layout.item_message,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, MessageBean.MessageDataBean messageDataBean) {
        viewHolder.setText(R.id.item_tv_message_title,messageDataBean.getBigTitle());
        viewHolder.setText(R.id.item_tv_message_content,messageDataBean.getSmallTitle() + ",点击查看>");
        // timestr must be a numeric string, as Long.parseLong throws NumberFormatException
        // otherwise; DateUtils.getDay formats the number.
        viewHolder.setText(R.id.item_tv_message_time, DateUtils.getDay(Long.parseLong(messageDataBean.getTimestr())));
    }
}
