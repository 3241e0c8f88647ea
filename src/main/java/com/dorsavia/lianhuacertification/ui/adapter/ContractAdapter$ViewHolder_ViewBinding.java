/*
 * Holds the ButterKnife view binding for ContractAdapter.ViewHolder: the constructor looks up each
 * of the six row views by id and stores them in the holder's fields, and unbind releases them.
 * ButterKnife.bind in the holder's constructor reaches this class through its name.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;

public class ContractAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContractAdapter.ViewHolder target;

  public ContractAdapter$ViewHolder_ViewBinding(ContractAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view id is missing from the row layout or has another
    // type; the quoted field name only goes into that error message.
    target.actItemContractTitle = Utils.findRequiredViewAsType(source, R.id.act_item_contract_title, "field 'actItemContractTitle'", AppCompatTextView.class);
    target.actItemContractStatus = Utils.findRequiredViewAsType(source, R.id.act_item_contract_status, "field 'actItemContractStatus'", AppCompatTextView.class);
    target.actItemContractInitiator = Utils.findRequiredViewAsType(source, R.id.act_item_contract_initiator, "field 'actItemContractInitiator'", AppCompatTextView.class);
    target.actItemContractSinger = Utils.findRequiredViewAsType(source, R.id.act_item_contract_singer, "field 'actItemContractSinger'", AppCompatTextView.class);
    target.actItemContractSingTime = Utils.findRequiredViewAsType(source, R.id.act_item_contract_sing_time, "field 'actItemContractSingTime'", AppCompatTextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.item_select_delete_iv, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContractAdapter.ViewHolder target = this.target;
    // Clearing target before the fields means a second unbind call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actItemContractTitle = null;
    target.actItemContractStatus = null;
    target.actItemContractInitiator = null;
    target.actItemContractSinger = null;
    target.actItemContractSingTime = null;
    target.ivDelete = null;
  }
}
