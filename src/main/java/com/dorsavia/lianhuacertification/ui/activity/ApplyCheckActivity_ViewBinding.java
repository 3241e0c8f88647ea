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

/**
 * Binds the six view fields and four click handlers of ApplyCheckActivity; unbind clears all of
 * them.
 */
public final class ApplyCheckActivity_ViewBinding implements Unbinder {
    private ApplyCheckActivity target;

    /**
     * Clickable views are kept so unbind can detach their listeners.
     */
    private View view7f09022c;
    private View view7f090234;
    private View view7f09024f;
    private View view7f090476;

    public ApplyCheckActivity_ViewBinding(ApplyCheckActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ApplyCheckActivity_ViewBinding(final ApplyCheckActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing or the view is of another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
        // iv_sfz is both a field and a click target, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.iv_sfz, "field 'iv_sfz' and method 'onSfzClick'");
        target.iv_sfz = Utils.castView(view, R.id.iv_sfz, "field 'iv_sfz'", ImageView.class);
        view7f09022c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSfzClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_yyzz, "field 'iv_yyzz' and method 'onYyzzClick'");
        target.iv_yyzz = Utils.castView(view, R.id.iv_yyzz, "field 'iv_yyzz'", ImageView.class);
        view7f090234 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onYyzzClick();
            }
        });
        target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
        // ll_area and tv_submit only get click handlers; no field is assigned.
        view = Utils.findRequiredView(source, R.id.ll_area, "method 'onAreaClick'");
        view7f09024f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAreaClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubmitClick'");
        view7f090476 = view;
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
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.iv_sfz = null;
        target.iv_yyzz = null;
        target.tv_area = null;
        target.et_name = null;
        target.et_code = null;

        // Listeners are removed before the references are dropped.
        view7f09022c.setOnClickListener(null);
        view7f09022c = null;
        view7f090234.setOnClickListener(null);
        view7f090234 = null;
        view7f09024f.setOnClickListener(null);
        view7f09024f = null;
        view7f090476.setOnClickListener(null);
        view7f090476 = null;
    }
}
