/*
 * Binds the search box, search button, list and refresh layout of a
 * SearchContractTemplateActivity's layout into its fields by id, and nulls them again in unbind.
 * No click listener is attached here; the activity registers the button's click itself in
 * initView. The one-argument constructor looks the views up under the window's decor view, so the
 * content view must already be set, and a missing or wrongly typed view makes the lookup throw.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchContractTemplateActivity_ViewBinding implements Unbinder {
  private SearchContractTemplateActivity target;

  @UiThread
  public SearchContractTemplateActivity_ViewBinding(SearchContractTemplateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchContractTemplateActivity_ViewBinding(SearchContractTemplateActivity target,
                                                    View source) {
    this.target = target;

    target.etSearchContractTemplate = Utils.findRequiredViewAsType(source, R.id.et_search_contract_template, "field 'etSearchContractTemplate'", EditText.class);
    target.tvSearchContractTemplate = Utils.findRequiredViewAsType(source, R.id.tv_search_contract_template, "field 'tvSearchContractTemplate'", TextView.class);
    // The field rvList is bound to the id rv, so renaming either side means changing this line.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvList'", RecyclerView.class);
    target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'rlRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchContractTemplateActivity target = this.target;
    // Because the first unbind cleared target, a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearchContractTemplate = null;
    target.tvSearchContractTemplate = null;
    target.rvList = null;
    target.rlRefresh = null;
  }
}
