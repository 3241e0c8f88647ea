/*
 * Connects a CheckSuccessActivity to its layout. The constructor looks up the title bar and two
 * clickable views in the given root. It stores the title bar into the activity's field and routes
 * clicks on the other two views to onDownClick and onLookClick. unbind reverses all of this,
 * clearing the field and detaching both listeners, and works once per binding.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;

public final class CheckSuccessActivity_ViewBinding implements Unbinder {
  private CheckSuccessActivity target;

  /**
   * Held only so unbind can detach the click listener, since the activity keeps no field for this
   * view.
   */
  private View tvDownView;

  private View llLookView;

  @UiThread
  public CheckSuccessActivity_ViewBinding(CheckSuccessActivity target) {
    // With no root given, lookup starts from the window's decor view, so the content view must
    // already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckSuccessActivity_ViewBinding(final CheckSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_down, "method 'onDownClick'");
    tvDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_look, "method 'onLookClick'");
    llLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLookClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckSuccessActivity target = this.target;
    // A second call throws instead of silently doing nothing, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;

    tvDownView.setOnClickListener(null);
    tvDownView = null;
    llLookView.setOnClickListener(null);
    llLookView = null;
  }
}
