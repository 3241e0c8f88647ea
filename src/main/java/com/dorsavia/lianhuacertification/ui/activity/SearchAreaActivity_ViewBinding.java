/*
 * Binds three views of a SearchAreaActivity's layout to its fields and sends clicks on the search
 * text to its onSearchClick; unbind undoes both. The one-argument constructor looks the views up
 * under the window's decor view, so the activity's content view must already be set. A required
 * view that is missing or has the wrong type makes the lookup throw, and unbind may run only once.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;

public final class SearchAreaActivity_ViewBinding implements Unbinder {
  private SearchAreaActivity target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View tvSearchView;

  @UiThread
  public SearchAreaActivity_ViewBinding(SearchAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAreaActivity_ViewBinding(final SearchAreaActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing tv_search
    // covers both bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onSearchClick'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    tvSearchView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been
    // re-enabled, so rapid taps do not start several searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAreaActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_search = null;
    target.et_name = null;
    target.rv_list = null;

    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
