/*
 * Connects a DiffInputActivity to its layout. The constructor looks up six views by ID under a
 * root view, casts each to the declared type and stores it in the activity's fields, and unbind
 * later clears them. The one-argument constructor uses the window's decor view as that root, so it
 * must run after the content view is set.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.widget.DragLinearView;

public class DiffInputActivity_ViewBinding implements Unbinder {

    /**
     * Held only until unbind; once it is null, the bindings count as cleared, so a second unbind
     * call throws.
     */
    private DiffInputActivity target;

    public DiffInputActivity_ViewBinding(DiffInputActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DiffInputActivity_ViewBinding(DiffInputActivity target, View source) {
        this.target = target;
        // Each lookup throws an exception naming the quoted field if the ID is absent or the view
        // has another type, so a layout change fails at bind time.
        target.etDiffInput = Utils.findRequiredViewAsType(source, R.id.et_diff_input, "field 'etDiffInput'", AppCompatEditText.class);
        target.dragLv = Utils.findRequiredViewAsType(source, R.id.imgs_diff, "field 'dragLv'", DragLinearView.class);
        target.btnSaveCommit = Utils.findRequiredViewAsType(source, R.id.btn_save_commit, "field 'btnSaveCommit'", AppCompatButton.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_personal_data_feedback_title, "field 'titleBar'", TitleBar.class);
        target.actInputIntro = Utils.findRequiredViewAsType(source, R.id.atv_personal_data_feedback_content, "field 'actInputIntro'", AppCompatTextView.class);
        target.actImgInfo = Utils.findRequiredViewAsType(source, R.id.atv_personal_data_feedback_image, "field 'actImgInfo'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        DiffInputActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its references to the view tree after unbind.
        target.etDiffInput = null;
        target.dragLv = null;
        target.btnSaveCommit = null;
        target.titleBar = null;
        target.actInputIntro = null;
        target.actImgInfo = null;
    }
}
