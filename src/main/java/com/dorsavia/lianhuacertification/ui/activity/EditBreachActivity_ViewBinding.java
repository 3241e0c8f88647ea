/*
 * Wires EditBreachActivity to its layout. It stores the image RecyclerView in the activity's field
 * and routes clicks on the submit and download views to onSubmitClick and onDownClick. Both
 * clickable views are kept in fields so unbind can detach their listeners. unbind also clears the
 * target reference, so a second call throws.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;

public final class EditBreachActivity_ViewBinding implements Unbinder {

    private EditBreachActivity target;

    /**
     * Kept only so unbind can remove the click listeners set on these views.
     */
    private View tvSubmitView;
    private View tvDownView;

    public EditBreachActivity_ViewBinding(EditBreachActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditBreachActivity_ViewBinding(final EditBreachActivity target, View source) {
        this.target = target;
        target.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rv_img'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubmitClick'");
        tvSubmitView = view;
        // The debouncing listener drops a repeat click that arrives before it re-enables, so a
        // quick double tap reaches onSubmitClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_down, "method 'onDownClick'");
        tvDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownClick();
            }
        });
    }

    @Override
    public void unbind() {
        EditBreachActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_img = null;
        // Removing the listeners ends their references to the activity through the anonymous
        // classes.
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
        tvDownView.setOnClickListener(null);
        tvDownView = null;
    }
}
