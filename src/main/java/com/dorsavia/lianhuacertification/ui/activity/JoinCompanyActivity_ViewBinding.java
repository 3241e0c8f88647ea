/*
 * Looks up the three views of JoinCompanyActivity by id and writes them straight into its fields,
 * following the ButterKnife binding pattern. unbind clears those fields again and can run only
 * once.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;

public class JoinCompanyActivity_ViewBinding implements Unbinder {
  private JoinCompanyActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  public JoinCompanyActivity_ViewBinding(JoinCompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JoinCompanyActivity_ViewBinding(JoinCompanyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name appears in that error.
    target.aceCompanyName = Utils.findRequiredViewAsType(source, R.id.ace_company_name, "field 'aceCompanyName'", AppCompatEditText.class);
    target.aceCompanyNumber = Utils.findRequiredViewAsType(source, R.id.ace_company_number, "field 'aceCompanyNumber'", AppCompatEditText.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    JoinCompanyActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aceCompanyName = null;
    target.aceCompanyNumber = null;
    target.btnCommit = null;
  }
}
