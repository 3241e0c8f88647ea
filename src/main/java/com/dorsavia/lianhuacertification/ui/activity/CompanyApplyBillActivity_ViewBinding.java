/*
 * Connects CompanyApplyBillActivity to its layout. Three EditTexts are looked up by id and written
 * into the activity's fields, and clicks on the confirm view are routed to onConfirmClick through
 * a debouncing listener. unbind nulls those fields and removes the listener so the binding holds
 * no views after teardown. A second call to unbind throws.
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

public final class CompanyApplyBillActivity_ViewBinding implements Unbinder {
  private CompanyApplyBillActivity target;

  /**
   * Kept only for unbind; without this reference the confirm listener could not be removed.
   */
  private View tvConfirmView;

  @UiThread
  public CompanyApplyBillActivity_ViewBinding(CompanyApplyBillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyApplyBillActivity_ViewBinding(final CompanyApplyBillActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, if the id is missing or the view has
    // another type.
    target.et_company = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'et_company'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirmClick'");
    tvConfirmView = view;
    // The debouncing listener ignores taps that arrive before the previous one is handled, which
    // limits duplicate submits from a double tap.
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
    CompanyApplyBillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_company = null;
    target.et_name = null;
    target.et_phone = null;

    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
