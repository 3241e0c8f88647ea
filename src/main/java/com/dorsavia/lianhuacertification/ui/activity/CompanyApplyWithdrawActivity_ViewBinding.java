/*
 * Connects CompanyApplyWithdrawActivity to its layout. Five EditTexts for company, account, bank,
 * amount and phone are looked up by id and written into the activity's fields. Clicks on the
 * confirm view reach onConfirmClick through a debouncing listener. unbind nulls the five fields
 * and removes the listener, and throws if called a second time.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;

public final class CompanyApplyWithdrawActivity_ViewBinding implements Unbinder {
  private CompanyApplyWithdrawActivity target;

  /**
   * Kept only so unbind can clear the confirm listener; the activity has no field for this view.
   */
  private View tvConfirmView;

  @UiThread
  public CompanyApplyWithdrawActivity_ViewBinding(CompanyApplyWithdrawActivity target) {
    // Lookup starts from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyApplyWithdrawActivity_ViewBinding(final CompanyApplyWithdrawActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, when the id is absent or the view is
    // not an EditText.
    target.et_company = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'et_company'", EditText.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_bank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'et_bank'", EditText.class);
    target.et_money = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirmClick'");
    tvConfirmView = view;
    // The debouncing wrapper drops taps that arrive before the previous one is handled, limiting
    // duplicate withdrawal submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyApplyWithdrawActivity target = this.target;
    // Fails loudly on a repeated unbind, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_company = null;
    target.et_account = null;
    target.et_bank = null;
    target.et_money = null;
    target.et_phone = null;

    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
