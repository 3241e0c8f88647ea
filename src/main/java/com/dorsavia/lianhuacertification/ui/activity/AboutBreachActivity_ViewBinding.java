/*
 * Connects AboutBreachActivity to its layout. The constructor finds the content text view and the
 * next button under a root view, stores the text view in the activity's field, and wires the
 * button to onNextClick through a debouncing listener. unbind reverses this once, clearing the
 * field and the listener; a second call throws IllegalStateException.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;

public final class AboutBreachActivity_ViewBinding implements Unbinder {
    private AboutBreachActivity target;

    private View tvNextView;

    public AboutBreachActivity_ViewBinding(AboutBreachActivity target) {
        // With no root given, the search runs under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public AboutBreachActivity_ViewBinding(final AboutBreachActivity target, View source) {
        this.target = target;

        View view;
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onNextClick'");
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        AboutBreachActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_content = null;

        tvNextView.setOnClickListener(null);
        tvNextView = null;
    }
}
