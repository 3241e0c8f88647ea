/*
 * Binds the seven views that XycnActivity uses, a title bar and six setting bars, to its fields by
 * looking up each id in a source view, and clears those fields again on unbind. Every lookup is
 * required, so a missing id or a view of another type throws while binding instead of leaving a
 * null field.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.widget.layout.SettingBar;

public class XycnActivity_ViewBinding implements Unbinder {
  private XycnActivity target;

  public XycnActivity_ViewBinding(XycnActivity target) {
    // The window's decor view is the search root, so this constructor only works once the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public XycnActivity_ViewBinding(XycnActivity target, View source) {
    this.target = target;

    target.tbTitleContract = Utils.findRequiredViewAsType(source, R.id.tb_title_contract, "field 'tbTitleContract'", TitleBar.class);
    target.sbInitiativePromise = Utils.findRequiredViewAsType(source, R.id.sb_initiative_promise, "field 'sbInitiativePromise'", SettingBar.class);
    target.sbApprovalReplace = Utils.findRequiredViewAsType(source, R.id.sb_approval_replace, "field 'sbApprovalReplace'", SettingBar.class);
    target.sbApprovalNotice = Utils.findRequiredViewAsType(source, R.id.sb_approval_notice, "field 'sbApprovalNotice'", SettingBar.class);
    target.sbProveMatter = Utils.findRequiredViewAsType(source, R.id.sb_prove_matter, "field 'sbProveMatter'", SettingBar.class);
    target.sbBusinessSelf = Utils.findRequiredViewAsType(source, R.id.sb_business_self, "field 'sbBusinessSelf'", SettingBar.class);
    target.sbCreditFix = Utils.findRequiredViewAsType(source, R.id.sb_credit_fix, "field 'sbCreditFix'", SettingBar.class);
  }

  @Override
  public void unbind() {
    XycnActivity target = this.target;
    // A second unbind fails fast, because the target reference was already cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so the binding no longer holds the
    // activity.
    this.target = null;

    target.tbTitleContract = null;
    target.sbInitiativePromise = null;
    target.sbApprovalReplace = null;
    target.sbApprovalNotice = null;
    target.sbProveMatter = null;
    target.sbBusinessSelf = null;
    target.sbCreditFix = null;
  }
}
