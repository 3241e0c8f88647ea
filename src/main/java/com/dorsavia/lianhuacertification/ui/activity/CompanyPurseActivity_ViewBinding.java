/*
 * Binds CompanyPurseActivity's sb_fp field and the click handlers of sb_fp and sb_tx, and removes
 * them again on unbind.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.widget.layout.SettingBar;

public class CompanyPurseActivity_ViewBinding implements Unbinder {
  private CompanyPurseActivity target;

  /**
   * Kept so unbind can detach the click listeners from these views.
   */
  private View sbFpView;

  private View sbTxView;

  @UiThread
  public CompanyPurseActivity_ViewBinding(CompanyPurseActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public CompanyPurseActivity_ViewBinding(final CompanyPurseActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.sb_fp, "field 'sb_fp' and method 'onFpClick'");
    target.sb_fp = Utils.castView(view, R.id.sb_fp, "field 'sb_fp'", SettingBar.class);
    sbFpView = view;
    // The debouncing listener drops clicks that arrive before the main thread has run the reset
    // posted after the previous click, so a quick double tap calls onFpClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFpClick();
      }
    });
    // sb_tx has only a click handler and no field in the activity.
    view = Utils.findRequiredView(source, R.id.sb_tx, "method 'onTxClick'");
    sbTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTxClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyPurseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field is cleared first, then both listeners are detached and the view references
    // dropped.
    target.sb_fp = null;

    sbFpView.setOnClickListener(null);
    sbFpView = null;
    sbTxView.setOnClickListener(null);
    sbTxView = null;
  }
}
