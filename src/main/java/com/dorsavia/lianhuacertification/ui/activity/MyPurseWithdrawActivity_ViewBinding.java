/*
 * Binds the four views of MyPurseWithdrawActivity to its fields: the balance label, the amount
 * input, the Alipay account input and the submit button. The constructor finds each required view
 * by id in a source view and casts it to the field's type. unbind clears the same four fields and
 * the target reference, so each binding can be released once. MyPurseWithdrawActivity creates this
 * through ButterKnife.bind(this) in initView.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.widget.view.RegexEditText;

public class MyPurseWithdrawActivity_ViewBinding implements Unbinder {
  private MyPurseWithdrawActivity target;

  @UiThread
  public MyPurseWithdrawActivity_ViewBinding(MyPurseWithdrawActivity target) {
    // The activity's decor view serves as the search root when no other source view is supplied.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPurseWithdrawActivity_ViewBinding(MyPurseWithdrawActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, naming the field in the
    // quoted description.
    target.atvMyPurseMoney = Utils.findRequiredViewAsType(source, R.id.atv_my_purse_money, "field 'atvMyPurseMoney'", AppCompatTextView.class);
    target.retPleaseEnterWithdrawMoney = Utils.findRequiredViewAsType(source, R.id.ret_please_enter_withdraw_money, "field 'retPleaseEnterWithdrawMoney'", RegexEditText.class);
    target.retEnterAlipayAccount = Utils.findRequiredViewAsType(source, R.id.ret_enter_alipay_account, "field 'retEnterAlipayAccount'", RegexEditText.class);
    target.acbMyPurseWithdraw = Utils.findRequiredViewAsType(source, R.id.acb_my_purse_withdraw, "field 'acbMyPurseWithdraw'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPurseWithdrawActivity target = this.target;
    // Guards against a repeated unbind; the target is cleared before the fields, so a second call
    // always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.atvMyPurseMoney = null;
    target.retPleaseEnterWithdrawMoney = null;
    target.retEnterAlipayAccount = null;
    target.acbMyPurseWithdraw = null;
  }
}
