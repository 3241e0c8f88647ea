/*
 * Connects each ContractInfoActivity field that ButterKnife.bind fills to its view by id, and
 * clears them again in unbind. The one-argument constructor searches the activity window's decor
 * view, the two-argument one searches the given view. Each lookup throws with the quoted field
 * name when the id is absent or the view has another type.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;

public class ContractInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ContractInfoActivity target;

  public ContractInfoActivity_ViewBinding(ContractInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are assigned in declaration order; a failing lookup stops the constructor and leaves
   * the later fields unset.
   */
  public ContractInfoActivity_ViewBinding(ContractInfoActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.actContractTitle = Utils.findRequiredViewAsType(source, R.id.act_contract_title, "field 'actContractTitle'", AppCompatTextView.class);
    target.ivContractFileIcon = Utils.findRequiredViewAsType(source, R.id.iv_contract_file_icon, "field 'ivContractFileIcon'", AppCompatImageView.class);
    target.actContractFileName = Utils.findRequiredViewAsType(source, R.id.act_contract_file_name, "field 'actContractFileName'", AppCompatTextView.class);
    target.actContractStatus = Utils.findRequiredViewAsType(source, R.id.act_contract_status, "field 'actContractStatus'", AppCompatTextView.class);
    target.actContractInitiatorName = Utils.findRequiredViewAsType(source, R.id.act_contract_initiator_name, "field 'actContractInitiatorName'", AppCompatTextView.class);
    target.actContractInitiatorStatus = Utils.findRequiredViewAsType(source, R.id.act_contract_initiator_status, "field 'actContractInitiatorStatus'", AppCompatTextView.class);
    target.rvSigner = Utils.findRequiredViewAsType(source, R.id.rv_signer, "field 'rvSigner'", RecyclerView.class);
    target.rvFlow = Utils.findRequiredViewAsType(source, R.id.rv_flow, "field 'rvFlow'", RecyclerView.class);
    target.actLookContract = Utils.findRequiredViewAsType(source, R.id.act_look_contract, "field 'actLookContract'", AppCompatTextView.class);
    target.llHaveDiffSolve = Utils.findRequiredViewAsType(source, R.id.ll_have_diff_solve, "field 'llHaveDiffSolve'", LinearLayout.class);
    target.actCommunicateSolve = Utils.findRequiredViewAsType(source, R.id.act_communicate_solve, "field 'actCommunicateSolve'", AppCompatTextView.class);
    target.actLawsuitSolve = Utils.findRequiredViewAsType(source, R.id.act_lawsuit_solve, "field 'actLawsuitSolve'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ContractInfoActivity target = this.target;
    // unbind works only once: the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference stops the activity object from keeping its views reachable;
    // the activity must not use these fields afterwards.
    target.titleBar = null;
    target.actContractTitle = null;
    target.ivContractFileIcon = null;
    target.actContractFileName = null;
    target.actContractStatus = null;
    target.actContractInitiatorName = null;
    target.actContractInitiatorStatus = null;
    target.rvSigner = null;
    target.rvFlow = null;
    target.actLookContract = null;
    target.llHaveDiffSolve = null;
    target.actCommunicateSolve = null;
    target.actLawsuitSolve = null;
  }
}
