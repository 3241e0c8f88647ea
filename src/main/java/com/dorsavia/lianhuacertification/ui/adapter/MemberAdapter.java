/*
 * Lists company members in one of three modes fixed by type at construction. Mode 0 shows agree
 * and reject buttons with the mobile, mode 1 shows the mobile and a remove button, and mode 2
 * shows seal grant controls. convert sets the visibility of the buttons each mode uses or hides,
 * then loads the avatar with Glide and sets the name for every type. The ViewHolder gets its views
 * through ButterKnife, whose binding class assigns its public fields.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.http.response.MemberBean;
import com.dorsavia.widget.view.AllRoundImageView;

import java.util.List;

public class MemberAdapter extends BaseQuickAdapter<MemberBean.MemberDataBean, MemberAdapter.ViewHolder> {

    private BaseActivity activity;
    private int type;//0 消息状态进入  1.公司成员  2.公司成员 印章管理进入

    public MemberAdapter(List<MemberBean.MemberDataBean> data, int type, BaseActivity activity) {
        super(R.layout.item_company_member, data);
        this.type = type;
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder viewHolder, MemberBean.MemberDataBean memberDataBean) {
        // Each branch hides the other modes' buttons explicitly, because rows are recycled across
        // members.
        if (type == 0) {
            viewHolder.actAgree.setVisibility(View.VISIBLE);
            viewHolder.actReject.setVisibility(View.VISIBLE);
            viewHolder.actMemberMobile.setVisibility(View.VISIBLE);
            viewHolder.actHaveImpower.setVisibility(View.GONE);
            viewHolder.actImpower.setVisibility(View.GONE);
            viewHolder.actImpowerCancel.setVisibility(View.GONE);
            viewHolder.actRemoveMember.setVisibility(View.GONE);
            viewHolder.actMemberMobile.setText(memberDataBean.getMobile());
        } else if (type == 2) {
            viewHolder.actAgree.setVisibility(View.GONE);
            viewHolder.actReject.setVisibility(View.GONE);
            viewHolder.actMemberMobile.setVisibility(View.GONE);
            viewHolder.actRemoveMember.setVisibility(View.GONE);
            // The seal flag "0" offers the grant button, and "1" shows the granted label with a
            // cancel button; only these two values change the three seal views.
            if ("0".equals(memberDataBean.getIshaveseal())) {
                viewHolder.actHaveImpower.setVisibility(View.GONE);
                viewHolder.actImpower.setVisibility(View.VISIBLE);
                viewHolder.actImpowerCancel.setVisibility(View.GONE);
            } else if ("1".equals(memberDataBean.getIshaveseal())) {
                viewHolder.actHaveImpower.setVisibility(View.VISIBLE);
                viewHolder.actImpower.setVisibility(View.GONE);
                viewHolder.actImpowerCancel.setVisibility(View.VISIBLE);
            }
        } else if (type == 1) {
            viewHolder.actAgree.setVisibility(View.GONE);
            viewHolder.actReject.setVisibility(View.GONE);
            viewHolder.actMemberMobile.setVisibility(View.VISIBLE);
            viewHolder.actHaveImpower.setVisibility(View.GONE);
            viewHolder.actImpower.setVisibility(View.GONE);
            viewHolder.actImpowerCancel.setVisibility(View.GONE);
            viewHolder.actRemoveMember.setVisibility(View.VISIBLE);
            viewHolder.actMemberMobile.setText(memberDataBean.getMobile());
        }
        // The photo value goes through StringUtils.isHttp before loading. The same avatar drawable
        // serves while loading and on failure, and circleCrop makes the image round.
        Glide.with(activity)
                .load(StringUtils.isHttp(memberDataBean.getPhoto()))
                .error(R.drawable.avatar_placeholder_ic)
                .placeholder(R.drawable.avatar_placeholder_ic)
                .circleCrop()
                .into(viewHolder.memberIv);
        // Set for any type; a type other than 0, 1 or 2 sets only the name and photo.
        viewHolder.actMemberName.setText(memberDataBean.getName());
    }

    /**
     * The fields are public, not private, so the binding class in this package can assign them
     * directly.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.act_member_name)
        public AppCompatTextView actMemberName;
        @BindView(R.id.act_member_mobile)
        public AppCompatTextView actMemberMobile;
        @BindView(R.id.member_name_ll)
        public LinearLayout memberNameLl;
        @BindView(R.id.member_iv)
        public AllRoundImageView memberIv;
        @BindView(R.id.act_have_impower)
        public AppCompatTextView actHaveImpower;
        @BindView(R.id.act_impower)
        public AppCompatTextView actImpower;
        @BindView(R.id.act_impower_cancel)
        public AppCompatTextView actImpowerCancel;
        @BindView(R.id.act_remove_member)
        public AppCompatTextView actRemoveMember;
        @BindView(R.id.act_reject)
        public AppCompatTextView actReject;
        @BindView(R.id.act_agree)
        public AppCompatTextView actAgree;

        ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through MemberAdapter$ViewHolder_ViewBinding; the fields
            // are null before this call.
            ButterKnife.bind(this, view);
        }
    }
}
