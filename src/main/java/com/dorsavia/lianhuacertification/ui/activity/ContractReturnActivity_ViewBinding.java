/*
 * Connects `ContractReturnActivity`'s package-private view fields to views in its layout. The
 * constructor looks each view up by id, checked against the expected widget type. `unbind` clears
 * the fields again and can only run once per binding.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;

public class ContractReturnActivity_ViewBinding implements Unbinder {
  private ContractReturnActivity target;

  @UiThread
  public ContractReturnActivity_ViewBinding(ContractReturnActivity target) {
    // With no explicit root, the window's decor view is the search root, so the whole activity
    // layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractReturnActivity_ViewBinding(ContractReturnActivity target, View source) {
    this.target = target;

    target.etReturnInput = Utils.findRequiredViewAsType(source, R.id.et_return_input, "field 'etReturnInput'", AppCompatEditText.class);
    target.btnSaveCommit = Utils.findRequiredViewAsType(source, R.id.btn_save_commit, "field 'btnSaveCommit'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractReturnActivity target = this.target;
    // A second `unbind` throws, because `target` is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReturnInput = null;
    target.btnSaveCommit = null;
  }
}
