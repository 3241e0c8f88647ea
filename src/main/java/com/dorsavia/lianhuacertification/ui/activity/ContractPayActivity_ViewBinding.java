/*
 * ButterKnife binding for ContractPayActivity: it looks up five views by id and assigns them to
 * the activity's fields, and unbind clears them again. ContractPayActivity.initView calls
 * ButterKnife.bind, which is what fills these fields before they are used.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;

public class ContractPayActivity_ViewBinding implements Unbinder {
  private ContractPayActivity target;

  @UiThread
  public ContractPayActivity_ViewBinding(ContractPayActivity target) {
    // With only the activity given, the window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractPayActivity_ViewBinding(ContractPayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted field name appears in that error.
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.tvPayPrompt = Utils.findRequiredViewAsType(source, R.id.tv_pay_prompt, "field 'tvPayPrompt'", TextView.class);
    target.tvDivide = Utils.findRequiredViewAsType(source, R.id.tv_divide, "field 'tvDivide'", TextView.class);
    target.rvPayMode = Utils.findRequiredViewAsType(source, R.id.rv_pay_mode, "field 'rvPayMode'", RecyclerView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractPayActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayMoney = null;
    target.tvPayPrompt = null;
    target.tvDivide = null;
    target.rvPayMode = null;
    target.btnPay = null;
  }
}
