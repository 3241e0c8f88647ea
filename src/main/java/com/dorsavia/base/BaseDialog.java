/*
 * Dialog base whose Builder collects the content view, window size, gravity, animation, dim,
 * cancel behaviour, listeners and per-id click handlers, then applies them all in create(). Each
 * setter stores its value and, once the dialog exists, also pushes it to the live dialog or
 * window, so a dialog can be adjusted after creation. The dialog registers itself as its own
 * framework show and cancel listener and fans those events out to the lists the Builder copies in.
 */
package com.dorsavia.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.dorsavia.lianhuacertification.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : Dialog 基类，通过 {@link Builder} 创建
 */
public class BaseDialog extends AppCompatDialog implements
        DialogInterface.OnShowListener, DialogInterface.OnCancelListener {

    /** 底部弹出动画 */
    public static final int ANIM_BOTTOM = R.style.BaseBottomAnimStyle;

    private List<BaseDialog.OnShowListener> mShowListeners = new ArrayList<>();
    private List<BaseDialog.OnCancelListener> mCancelListeners = new ArrayList<>();

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // These two calls make the dialog itself the single framework listener that feeds onShow
        // and onCancel. A later call to setOnShowListener or setOnCancelListener on this dialog
        // would replace it, and the listener lists would stop receiving events.
        super.setOnShowListener(this);
        super.setOnCancelListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Iterating over a copy lets a listener add or remove listeners during the callback
        // without a ConcurrentModificationException.
        for (BaseDialog.OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (BaseDialog.OnCancelListener listener : new ArrayList<>(mCancelListeners)) {
            listener.onCancel(this);
        }
    }

    /**
     * Self-typed builder: B is the concrete subclass, so the unchecked (B) this casts let chained
     * setters keep returning the subclass type.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        /** 上下文对象 */
        private final Context mContext;
        /** Dialog 对象 */
        private BaseDialog mDialog;
        /** Dialog 布局 */
        private View mContentView;

        /** 主题样式 */
        private int mThemeId = R.style.BaseDialogStyle;
        /** 动画样式，-1 为默认 */
        private int mAnimStyle = -1;
        /** 重心位置 */
        private int mGravity = Gravity.CENTER;
        /** 宽度和高度 */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /** 背景遮盖层开关 */
        private boolean mBackgroundDimEnabled = true;
        /** 是否能够被取消 */
        private boolean mCancelable = true;
        /** 点击空白是否能够取消 */
        private boolean mCanceledOnTouchOutside = true;

        /** Dialog 监听 */
        private final List<BaseDialog.OnShowListener> mOnShowListeners = new ArrayList<>();
        private final List<BaseDialog.OnCancelListener> mOnCancelListeners = new ArrayList<>();

        /** 点击事件集合（按 id） */
        private final SparseArray<BaseDialog.OnClickListener<?>> mClickArray = new SparseArray<>();

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置布局
         */
        public B setContentView(@LayoutRes int id) {
            // 这里解析布局用 FrameLayout 作为父布局，保留布局的宽高参数
            View view = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            // Once the dialog exists, the new view replaces its content directly. The size is not
            // re-read from the layout, and click handlers registered by id are not attached to the
            // new view.
            mContentView = view;
            if (isCreated()) {
                mDialog.setContentView(view);
                return (B) this;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The layout's own size is used only while both dimensions are still WRAP_CONTENT, so
            // an earlier setWidth or setHeight wins. For example, setWidth(600) followed by
            // setContentView keeps width 600 and height WRAP_CONTENT.
            if (params != null && mWidth == ViewGroup.LayoutParams.WRAP_CONTENT && mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // 用布局中的宽高
                setWidth(params.width);
                setHeight(params.height);
            }
            return (B) this;
        }

        /**
         * 设置重心位置
         */
        public B setGravity(int gravity) {
            mGravity = gravity;
            if (isCreated()) {
                mDialog.getWindow().setGravity(gravity);
            }
            return (B) this;
        }

        /**
         * 设置宽度
         */
        public B setWidth(int width) {
            mWidth = width;
            if (isCreated()) {
                // The window attributes are read, changed and set back, because setAttributes is
                // what makes the window apply the new size.
                WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
                params.width = width;
                mDialog.getWindow().setAttributes(params);
            }
            return (B) this;
        }

        /**
         * 设置高度
         */
        public B setHeight(int height) {
            mHeight = height;
            if (isCreated()) {
                WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
                params.height = height;
                mDialog.getWindow().setAttributes(params);
            }
            return (B) this;
        }

        /**
         * 设置动画，-1 为默认动画
         */
        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            // On a live dialog, only a positive id changes the animation; -1 or 0 leave the
            // current one, though the value is still stored.
            if (isCreated() && id > 0) {
                mDialog.getWindow().setWindowAnimations(id);
            }
            return (B) this;
        }

        /**
         * 设置背景遮盖层开关
         */
        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            if (isCreated()) {
                applyDim(mDialog.getWindow());
            }
            return (B) this;
        }

        /**
         * 是否可以取消
         */
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (isCreated()) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        /**
         * 点击空白处是否可以取消
         */
        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            // Outside-touch canceling is pushed to a live dialog only while it is cancelable.
            // Otherwise the value is only stored for a later create().
            if (isCreated() && mCancelable) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        /**
         * 添加显示监听
         */
        public B addOnShowListener(BaseDialog.OnShowListener listener) {
            mOnShowListeners.add(listener);
            return (B) this;
        }

        /**
         * 添加取消监听
         */
        public B addOnCancelListener(BaseDialog.OnCancelListener listener) {
            mOnCancelListeners.add(listener);
            return (B) this;
        }

        /**
         * 设置点击事件，布局中没有这个 id 时忽略
         */
        public B setOnClickListener(@IdRes int id, BaseDialog.OnClickListener<?> listener) {
            // Handlers are kept by id so create() can attach them; a second handler for the same
            // id replaces the first.
            mClickArray.put(id, listener);
            if (isCreated()) {
                applyClick(id, listener);
            }
            return (B) this;
        }

        /**
         * 设置点击事件，交给 {@link #onClick(View)}
         */
        public void setOnClickListener(@IdRes int... ids) {
            for (int id : ids) {
                // These ids route to this Builder's onClick and are not stored in the click array.
                // This needs setContentView first, and throws for an id missing from the layout
                // because findViewById then returns null.
                findViewById(id).setOnClickListener(this);
            }
        }

        public void setOnClickListener(View... views) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }

        /**
         * 点击事件，子类重写
         */
        @Override
        public void onClick(View v) {}

        /**
         * 创建
         */
        public BaseDialog create() {
            // create() refuses to build a dialog without a content view.
            if (mContentView == null) {
                throw new IllegalArgumentException("Dialog 布局不能为空");
            }
            mDialog = new BaseDialog(mContext, mThemeId);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            // Dialog.setCanceledOnTouchOutside(true) also turns cancelable on, so it is only
            // called for a dialog that is already cancelable.
            if (mCancelable) {
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }

            Window window = mDialog.getWindow();
            // If getWindow() returns null, size, gravity, animation and dim are all skipped.
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = mGravity;
                // With the -1 default, the window keeps the animation from its theme.
                if (mAnimStyle > 0) {
                    params.windowAnimations = mAnimStyle;
                }
                window.setAttributes(params);
                applyDim(window);
            }

            // Listeners are copied once at this point; listeners added to the Builder later do not
            // reach an existing dialog.
            mDialog.mShowListeners.addAll(mOnShowListeners);
            mDialog.mCancelListeners.addAll(mOnCancelListeners);

            // Handlers collected before create() are attached now that mDialog exists for their
            // callbacks; applyClick skips ids that are not in the layout.
            for (int i = 0; i < mClickArray.size(); i++) {
                applyClick(mClickArray.keyAt(i), mClickArray.valueAt(i));
            }
            return mDialog;
        }

        /**
         * 显示，未创建时先创建
         */
        public BaseDialog show() {
            // An existing dialog is reused, so repeated show() calls show the same instance.
            if (!isCreated()) {
                create();
            }
            mDialog.show();
            return mDialog;
        }

        /**
         * 销毁当前 Dialog
         */
        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public boolean isCreated() {
            return mDialog != null;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public Context getContext() {
            return mContext;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        /**
         * 获取当前 Dialog 对象（创建之前为 null）
         */
        public BaseDialog getDialog() {
            return mDialog;
        }

        /**
         * 根据 id 查找布局中的控件
         */
        public <V extends View> V findViewById(@IdRes int id) {
            // Throws instead of returning null, so a lookup made before setContentView fails at
            // once.
            if (mContentView == null) {
                throw new IllegalStateException("请先调用 setContentView");
            }
            return mContentView.findViewById(id);
        }

        private void applyDim(Window window) {
            // The flag is both added and cleared, so the setting can be switched on a live window
            // as well as at create time.
            if (mBackgroundDimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }

        @SuppressWarnings("rawtypes")
        private void applyClick(int id, BaseDialog.OnClickListener listener) {
            View view = mContentView.findViewById(id);
            if (view != null) {
                // The lambda reads mDialog when the click happens, so the handler receives
                // whatever dialog the Builder holds at that moment.
                view.setOnClickListener(v -> listener.onClick(mDialog, v));
            }
        }
    }

    /**
     * 点击监听器
     */
    public interface OnClickListener<V extends View> {
        /**
         * V has to match the view registered for the id: applyClick passes the clicked view
         * through a raw type, so a mismatched V fails with a ClassCastException at click time.
         */
        void onClick(BaseDialog dialog, V view);
    }

    /**
     * 显示监听器
     */
    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    /**
     * 取消监听器
     */
    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
    }
}
