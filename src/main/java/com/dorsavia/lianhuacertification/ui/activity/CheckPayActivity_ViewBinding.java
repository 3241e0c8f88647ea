/*
 * Finds five views of a CheckPayActivity layout by id and stores them in its fields. The
 * one-argument constructor searches from the window's decor view. No click handlers are wired
 * here, and unbind nulls the fields and clears target, so a second call throws
 * IllegalStateException.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;

public class CheckPayActivity_ViewBinding implements Unbinder {
    private CheckPayActivity target;
    public CheckPayActivity_ViewBinding(CheckPayActivity target) { this(target, target.getWindow().getDecorView()); }
    /**
     * Each lookup throws if no view with that id exists or if the view has another type, so the
     * layout and the field types must match.
     */
    public CheckPayActivity_ViewBinding(CheckPayActivity target, View source) {
        this.target = target;
        target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
        target.tvPayPrompt = Utils.findRequiredViewAsType(source, R.id.tv_pay_prompt, "field 'tvPayPrompt'", TextView.class);
        target.tvDivide = Utils.findRequiredViewAsType(source, R.id.tv_divide, "field 'tvDivide'", TextView.class);
        target.rvPayMode = Utils.findRequiredViewAsType(source, R.id.rv_pay_mode, "field 'rvPayMode'", RecyclerView.class);
        target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", AppCompatButton.class);
    }
    @Override
    public void unbind() {
        CheckPayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvPayMoney = null;
        target.tvPayPrompt = null;
        target.tvDivide = null;
        target.rvPayMode = null;
        target.btnPay = null;
    }
}
