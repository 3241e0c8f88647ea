// Stand-in for TitleBar 6.5 (com.hjq.bar, not served here), written from the app's callers:
// a real bar with a left back icon, a centred title and a right text; clicks reach the OnTitleBarListener.
package com.hjq.bar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.bar.style.TitleBarLightStyle;

/**
 * 标题栏：左边返回图标，中间标题，右边文字
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    /** 新建标题栏使用的样式 */
    private static ITitleBarStyle sDefaultStyle;

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private final View mLineView;

    private OnTitleBarListener mListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sDefaultStyle == null) {
            sDefaultStyle = new TitleBarLightStyle(context.getApplicationContext());
        }
        ITitleBarStyle style = sDefaultStyle;

        mLeftView = newChild(context, Gravity.START | Gravity.CENTER_VERTICAL, 14);
        mTitleView = newChild(context, Gravity.CENTER, 17);
        mRightView = newChild(context, Gravity.END | Gravity.CENTER_VERTICAL, 14);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mLineView = new View(context);
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

        // Only the title, rightTitle and backButton attributes are read here, and the left text is
        // never set, while the TitleBar library also takes attributes such as leftTitle, rightIcon
        // and titleColor from the layout.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mTitleView.setText(ta.getString(R.styleable.TitleBar_title));
        mRightView.setText(ta.getString(R.styleable.TitleBar_rightTitle));
        mLeftView.setTextColor(style.getLeftColor());
        mTitleView.setTextColor(style.getTitleColor());
        mRightView.setTextColor(style.getRightColor());
        Drawable leftIcon = ta.getBoolean(R.styleable.TitleBar_backButton, true) ? style.getBackIcon() : null;
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        mLineView.setBackground(style.getLineDrawable());
        ta.recycle();

        // 布局没有设置背景就用样式的背景
        if (getBackground() == null) {
            setBackground(style.getBackground());
        }
        setMinimumHeight(dp(56));
        setChildPadding(dp(12));

        // 没有设置标题就用 Activity 的标签（和应用名称相同时不用）
        if (TextUtils.isEmpty(mTitleView.getText()) && context instanceof Activity) {
            CharSequence label = ((Activity) context).getTitle();
            CharSequence appLabel = context.getApplicationInfo().loadLabel(context.getPackageManager());
            if (!TextUtils.isEmpty(label) && !label.toString().equals(String.valueOf(appLabel))) {
                mTitleView.setText(label);
            }
        }
        refreshVisibility();

        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
    }

    private TextView newChild(Context context, int gravity, int textSizeSp) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setCompoundDrawablePadding(dp(5));
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 没有文字也没有图标的项不占位、不响应点击 */
    private void refreshVisibility() {
        for (TextView view : new TextView[]{mLeftView, mTitleView, mRightView}) {
            boolean hasDrawable = false;
            for (Drawable drawable : view.getCompoundDrawables()) {
                hasDrawable |= drawable != null;
            }
            view.setVisibility(hasDrawable || !TextUtils.isEmpty(view.getText()) ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 设置新建标题栏的样式
     */
    public static void initStyle(ITitleBarStyle style) {
        sDefaultStyle = style;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getString(id));
    }

    public TitleBar setTitle(CharSequence text) {
        mTitleView.setText(text);
        refreshVisibility();
        return this;
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        refreshVisibility();
        return this;
    }

    public TitleBar setRightColor(int color) {
        mRightView.setTextColor(color);
        return this;
    }

    /**
     * 设置左右两边和标题的水平内间距（px）
     */
    public TitleBar setChildPadding(int padding) {
        mLeftView.setPadding(padding, 0, padding, 0);
        mTitleView.setPadding(padding, 0, padding, 0);
        mRightView.setPadding(padding, 0, padding, 0);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else if (v == mRightView) {
            mListener.onRightClick(v);
        }
    }
}
