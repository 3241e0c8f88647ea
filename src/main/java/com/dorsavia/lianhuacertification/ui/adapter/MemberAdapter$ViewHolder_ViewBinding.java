/*
 * Wires a MemberAdapter.ViewHolder to its row. The constructor looks up ten views in the source
 * view by id and assigns them to the holder's fields. unbind clears those fields and its own
 * target, so the holder no longer references the views. ButterKnife.bind in the holder's
 * constructor creates this binding, and unbind may run only once.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.widget.view.AllRoundImageView;

public class MemberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MemberAdapter.ViewHolder target;

  @UiThread
  public MemberAdapter$ViewHolder_ViewBinding(MemberAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.actMemberName = Utils.findRequiredViewAsType(source, R.id.act_member_name, "field 'actMemberName'", AppCompatTextView.class);
    target.actMemberMobile = Utils.findRequiredViewAsType(source, R.id.act_member_mobile, "field 'actMemberMobile'", AppCompatTextView.class);
    target.memberNameLl = Utils.findRequiredViewAsType(source, R.id.member_name_ll, "field 'memberNameLl'", LinearLayout.class);
    target.memberIv = Utils.findRequiredViewAsType(source, R.id.member_iv, "field 'memberIv'", AllRoundImageView.class);
    target.actHaveImpower = Utils.findRequiredViewAsType(source, R.id.act_have_impower, "field 'actHaveImpower'", AppCompatTextView.class);
    target.actImpower = Utils.findRequiredViewAsType(source, R.id.act_impower, "field 'actImpower'", AppCompatTextView.class);
    target.actImpowerCancel = Utils.findRequiredViewAsType(source, R.id.act_impower_cancel, "field 'actImpowerCancel'", AppCompatTextView.class);
    target.actRemoveMember = Utils.findRequiredViewAsType(source, R.id.act_remove_member, "field 'actRemoveMember'", AppCompatTextView.class);
    target.actReject = Utils.findRequiredViewAsType(source, R.id.act_reject, "field 'actReject'", AppCompatTextView.class);
    target.actAgree = Utils.findRequiredViewAsType(source, R.id.act_agree, "field 'actAgree'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops holding the holder even as the fields are
    // reset.
    this.target = null;

    target.actMemberName = null;
    target.actMemberMobile = null;
    target.memberNameLl = null;
    target.memberIv = null;
    target.actHaveImpower = null;
    target.actImpower = null;
    target.actImpowerCancel = null;
    target.actRemoveMember = null;
    target.actReject = null;
    target.actAgree = null;
  }
}
