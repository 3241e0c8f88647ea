/*
 * Binds SignSuccessActivity's tv_time field and its two click handlers to views found under a root
 * view, and releases them again in unbind. The one-argument constructor uses the window's decor
 * view as that root. The clickable views are kept in fields so unbind can detach their listeners.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;

public final class SignSuccessActivity_ViewBinding implements Unbinder {
  private SignSuccessActivity target;

  private View tvHomeView;

  private View tvLookView;

  public SignSuccessActivity_ViewBinding(SignSuccessActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public SignSuccessActivity_ViewBinding(final SignSuccessActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when the id is missing from the layout; the quoted string names
    // the field or method in that error.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_home, "method 'onHomeClick'");
    tvHomeView = view;
    // DebouncingOnClickListener only forwards to the activity method, so the activity itself holds
    // no click logic for these views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_look, "method 'onLookClick'");
    tvLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLookClick();
      }
    });
  }

  @Override
  public void unbind() {
    SignSuccessActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;

    tvHomeView.setOnClickListener(null);
    tvHomeView = null;
    tvLookView.setOnClickListener(null);
    tvLookView = null;
  }
}
