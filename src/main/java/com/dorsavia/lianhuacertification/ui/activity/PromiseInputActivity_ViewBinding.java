/*
 * Connects PromiseInputActivity's btn_next and ll_main fields to the views with ids btn_next and
 * ll_input_list. The one-argument constructor looks them up in the activity's decor view, and
 * findRequiredViewAsType fails when a view is absent or has another type. unbind sets both fields
 * to null.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;

public class PromiseInputActivity_ViewBinding implements Unbinder {
  private PromiseInputActivity target;

  public PromiseInputActivity_ViewBinding(PromiseInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PromiseInputActivity_ViewBinding(PromiseInputActivity target, View source) {
    this.target = target;

    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", AppCompatButton.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_input_list, "field 'll_main'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PromiseInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails at the check above with
    // IllegalStateException.
    this.target = null;

    target.btn_next = null;
    target.ll_main = null;
  }
}
