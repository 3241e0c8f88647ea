/*
 * Binds the views and click handler that CheckFailActivity declares with @BindView and @OnClick.
 * The constructor looks up each required view by id and attaches a debounced listener that
 * forwards to onEditClick. unbind() clears those fields and the listener.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;

public final class CheckFailActivity_ViewBinding implements Unbinder {
  private CheckFailActivity target;

  private View tvEditView;

  public CheckFailActivity_ViewBinding(CheckFailActivity target) {
    // Uses the window's decor view as the root in which the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  public CheckFailActivity_ViewBinding(final CheckFailActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    // ButterKnife's findRequiredView throws if the id is absent; the description names the method
    // for that error.
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onEditClick'");
    tvEditView = view;
    // DebouncingOnClickListener ignores extra clicks that arrive right after one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
  }

  @Override
  public void unbind() {
    CheckFailActivity target = this.target;
    // A second unbind() throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tv_msg = null;

    tvEditView.setOnClickListener(null);
    tvEditView = null;
  }
}
