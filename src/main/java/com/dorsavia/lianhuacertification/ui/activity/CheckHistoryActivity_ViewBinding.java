/*
 * Finds the views of a CheckHistoryActivity layout by id, stores them in the activity's fields,
 * and wires the submit button to onSubmitClick through a debouncing click listener. The
 * one-argument constructor searches from the window's decor view. unbind clears every field and
 * the listener, and it can succeed only once.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class CheckHistoryActivity_ViewBinding implements Unbinder {
    private CheckHistoryActivity target;
    private View tvSubmitView;
    public CheckHistoryActivity_ViewBinding(CheckHistoryActivity target) { this(target, target.getWindow().getDecorView()); }
    public CheckHistoryActivity_ViewBinding(final CheckHistoryActivity target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
        target.sr_layout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'sr_layout'", SmartRefreshLayout.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
        View view;
        // Kept in a field only so unbind can remove its listener later. The activity has no field
        // for this view.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubmitClick'");
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSubmitClick();
            }
        });
    }
    @Override
    public void unbind() {
        CheckHistoryActivity target = this.target;
        // target is set to null just below, so a second unbind reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleBar = null;
        target.sr_layout = null;
        target.rv_list = null;
        target.ll_empty = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}
