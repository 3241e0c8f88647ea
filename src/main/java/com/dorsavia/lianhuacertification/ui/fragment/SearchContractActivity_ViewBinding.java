/*
 * Binds SearchContractActivity's three view fields for ButterKnife: the constructor looks up each
 * id under the given root, which is the window's decor view by default, and unbind clears those
 * fields again.
 */
package com.dorsavia.lianhuacertification.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchContractActivity_ViewBinding implements Unbinder {

	private SearchContractActivity target;

	@UiThread
	public SearchContractActivity_ViewBinding(SearchContractActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SearchContractActivity_ViewBinding(SearchContractActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or of another view type, so the
		// layout must hold all three views.
		target.tvSearchContractHints = Utils.findRequiredViewAsType(source, R.id.tv_search_contract_hints, "field 'tvSearchContractHints'", EditText.class);
		target.rvList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvList'", RecyclerView.class);
		target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'rlRefresh'", SmartRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SearchContractActivity target = this.target;
		// A second unbind throws, as the target reference is dropped on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvSearchContractHints = null;
		target.rvList = null;
		target.rlRefresh = null;
	}
}
