/*
 * Connects ApplyCheckActivity to its layout. The constructor looks up the title bar, both image
 * views, the area text and the two edit texts, and stores each in the activity's field. It also
 * attaches debouncing click listeners that call onSfzClick, onYyzzClick, onAreaClick and
 * onSubmitClick. Each clickable view is kept here so unbind can detach its listener. unbind may
 * run once: it clears the target reference first, so a repeated call throws IllegalStateException.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;

public final class ApplyCheckActivity_ViewBinding implements Unbinder {
    private ApplyCheckActivity target;

    private View ivSfzView;
    private View ivYyzzView;
    private View llAreaView;
    private View tvSubmitView;

    public ApplyCheckActivity_ViewBinding(ApplyCheckActivity target) {
        // Without an explicit root, views are searched under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ApplyCheckActivity_ViewBinding(final ApplyCheckActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_sfz, "field 'iv_sfz' and method 'onSfzClick'");
        // The image views are both fields and click targets, so one lookup feeds the cast and the
        // listener; castView checks the type before assigning.
        target.iv_sfz = Utils.castView(view, R.id.iv_sfz, "field 'iv_sfz'", ImageView.class);
        ivSfzView = view;
        // The debouncing listener turns rapid repeated taps into a single call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSfzClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_yyzz, "field 'iv_yyzz' and method 'onYyzzClick'");
        target.iv_yyzz = Utils.castView(view, R.id.iv_yyzz, "field 'iv_yyzz'", ImageView.class);
        ivYyzzView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onYyzzClick();
            }
        });
        target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
        // The area row and submit button are stored only for listener cleanup; the activity has no
        // fields for them.
        view = Utils.findRequiredView(source, R.id.ll_area, "method 'onAreaClick'");
        llAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAreaClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubmitClick'");
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClick();
            }
        });
    }

    @Override
    public void unbind() {
        ApplyCheckActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so any later unbind fails at the null check
        // above.
        this.target = null;

        target.titleBar = null;
        target.iv_sfz = null;
        target.iv_yyzz = null;
        target.tv_area = null;
        target.et_name = null;
        target.et_code = null;

        // Listeners are removed so the views no longer hold the activity through these closures.
        ivSfzView.setOnClickListener(null);
        ivSfzView = null;
        ivYyzzView.setOnClickListener(null);
        ivYyzzView = null;
        llAreaView.setOnClickListener(null);
        llAreaView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}
