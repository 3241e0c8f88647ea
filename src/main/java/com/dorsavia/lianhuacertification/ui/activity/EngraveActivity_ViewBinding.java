/*
 * Binds EngraveActivity's two TextView fields by ID and forwards clicks on iv_change to
 * onChangeClick through a debouncing listener. unbind nulls the target reference first, so calling
 * it twice throws. It then clears both fields and detaches the click listener.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;

public final class EngraveActivity_ViewBinding implements Unbinder {

    private EngraveActivity target;

    /**
     * Held so unbind can remove the listener set on this view.
     */
    private View ivChangeView;

    public EngraveActivity_ViewBinding(EngraveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EngraveActivity_ViewBinding(final EngraveActivity target, View source) {
        this.target = target;
        // A missing ID or a view of another type raises an exception naming the quoted field, so a
        // layout mismatch fails at bind time rather than on later use.
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_change, "method 'onChangeClick'");
        ivChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeClick();
            }
        });
    }

    @Override
    public void unbind() {
        EngraveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_name = null;
        target.tv_code = null;
        ivChangeView.setOnClickListener(null);
        ivChangeView = null;
    }
}
