/*
 * A year, month and day picker built from three NumberPickers, starting on today's date. Changing
 * the year or month recomputes the day maximum through Calendar. Confirm reports the three values
 * with the month counted from 1; confirm and cancel both dismiss through autoDismiss.
 */
package com.dorsavia.lianhuacertification.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;

import java.util.Calendar;

/**
 * desc   : 日期选择对话框（年、月、日，月份从 1 开始）
 */
public final class DateDialog {

    /** 年份可选范围：今年前后各 100 年 */
    private static final int YEAR_RANGE = 100;

    /**
     * Listens only to the year and month pickers, because only they change the number of days.
     */
    public static final class Builder
            extends UIDialog.Builder<DateDialog.Builder>
            implements NumberPicker.OnValueChangeListener {

        private OnListener mListener;

        private final NumberPicker mYearView;
        private final NumberPicker mMonthView;
        private final NumberPicker mDayView;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_date);
            mYearView = findViewById(R.id.np_date_year);
            mMonthView = findViewById(R.id.np_date_month);
            mDayView = findViewById(R.id.np_date_day);

            // 默认选中今天
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // For a current year Y the range is Y-100 to Y+100; wrapping is off, so scrolling
            // stops at both ends.
            mYearView.setMinValue(year - YEAR_RANGE);
            mYearView.setMaxValue(year + YEAR_RANGE);
            mYearView.setWrapSelectorWheel(false);
            mYearView.setValue(year);

            mMonthView.setMinValue(1);
            mMonthView.setMaxValue(12);
            // Calendar.MONTH counts from 0, so 1 is added to match the 1 to 12 range.
            mMonthView.setValue(calendar.get(Calendar.MONTH) + 1);

            mDayView.setMinValue(1);
            // The day maximum is set before today's day, so that day is already inside the range
            // when it is assigned.
            updateDays();
            mDayView.setValue(calendar.get(Calendar.DAY_OF_MONTH));

            mYearView.setOnValueChangedListener(this);
            mMonthView.setOnValueChangedListener(this);
        }

        public DateDialog.Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 年或月变了，日的上限跟着变（例如 2 月只有 28 或 29 天）
         */
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // NumberPicker clamps the current value when the maximum shrinks: 31 March changed to
            // February in a non-leap year leaves the day at 28.
            updateDays();
        }

        private void updateDays() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // clear() drops leftover time fields, and fixing the day at 1 means the month can
            // never roll over into the next one before getActualMaximum reads it.
            calendar.set(mYearView.getValue(), mMonthView.getValue() - 1, 1);
            mDayView.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    // The month goes out as shown in the picker, 1 to 12, not Calendar's 0-based
                    // month.
                    mListener.onSelected(getDialog(), mYearView.getValue(), mMonthView.getValue(), mDayView.getValue());
                }
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 选择完日期后回调
         *
         * @param year  年
         * @param month 月（1 - 12）
         * @param day   日
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
