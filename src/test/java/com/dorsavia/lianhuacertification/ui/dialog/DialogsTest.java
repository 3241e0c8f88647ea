/*
 * Tests dialogs and the seal drag view on their own, inside an AgreementActivity built fresh
 * before each test. Each dialog test builds a dialog with a listener that records what it hears
 * into the heard list. It then clicks the confirm or cancel view and checks both the recorded
 * strings and that the dialog closed. The drag test inflates the contract sign layout at 1080 ×
 * 1920 and reads the seal's place the way that screen does. It drags the seal, lays the page out
 * again, and pushes it past every edge.
 */
package com.dorsavia.lianhuacertification.ui.dialog;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.ui.activity.AgreementActivity;
import com.dorsavia.lianhuacertification.widget.DragView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The choices the jobs rest on: what the dialogs hand to their listeners, and a dragged seal's place. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;
    /**
     * JUnit makes a new test instance per test, so this list starts empty each time and its
     * indexes count the listener calls in order.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
    }

    @Test
    public void dateDialogGivesTheDayPickedWithMonthsFromOne() {
        DateDialog.OnListener listener = new DateDialog.OnListener() {
            @Override
            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                heard.add(year + "-" + month + "-" + day);
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                heard.add("cancel");
            }
        };
        // 不动就是今天
        DateDialog.Builder today = new DateDialog.Builder(activity).setListener(listener);
        BaseDialog shown = today.show();
        // Confirming without touching the pickers reports today's date.
        today.findViewById(R.id.tv_ui_confirm).performClick();
        Calendar now = Calendar.getInstance();
        // Calendar counts months from 0, and the dialog reports them from 1, hence the + 1.
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH), heard.get(0));
        assertFalse(shown.isShowing());

        // 选 2021 年 2 月：日最多 28
        DateDialog.Builder builder = new DateDialog.Builder(activity).setListener(listener);
        builder.show();
        // Both year and month are set through pick so the change listener runs and recomputes the
        // day range. 2021 is not a leap year, so February has 28 days.
        pick(builder.findViewById(R.id.np_date_year), 2021);
        pick(builder.findViewById(R.id.np_date_month), 2);
        NumberPicker day = builder.findViewById(R.id.np_date_day);
        assertEquals(28, day.getMaxValue());
        day.setValue(28);
        builder.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals("2021-2-28", heard.get(1));

        DateDialog.Builder cancelled = new DateDialog.Builder(activity).setListener(listener);
        shown = cancelled.show();
        cancelled.findViewById(R.id.tv_ui_cancel).performClick();
        assertEquals("cancel", heard.get(2));
        // Three entries in all prove each dialog called its listener exactly once.
        assertEquals(3, heard.size());
        assertFalse(shown.isShowing());
    }

    @Test
    public void selectDialogGivesTheSelectedItemOrCancels() {
        SelectDialog.OnListener<String> listener = new SelectDialog.OnListener<String>() {
            @Override
            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                heard.add(data.toString());
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                heard.add("cancel");
            }
        };
        // 单选，默认第一项（充值方式）
        SelectDialog.Builder builder = new SelectDialog.Builder(activity)
                .setList("支付宝", "微信").setSingleSelect().setSelect(0).setListener(listener);
        BaseDialog dialog = builder.show();
        ViewGroup items = builder.findViewById(R.id.ll_select_list);
        assertTrue(((CheckBox) items.getChildAt(0).findViewById(R.id.cb_select_check)).isChecked());
        // Tapping the second item twice still leaves it selected, as the {1=微信} result shows, and
        // it clears the default first item.
        items.getChildAt(1).performClick();
        items.getChildAt(1).performClick();
        assertFalse(((CheckBox) items.getChildAt(0).findViewById(R.id.cb_select_check)).isChecked());
        builder.findViewById(R.id.tv_ui_confirm).performClick();
        // The listener receives a map from item index to item, so the single selection arrives as
        // {1=微信}.
        assertEquals(Collections.singletonList("{1=微信}"), heard);
        assertFalse(dialog.isShowing());

        builder = new SelectDialog.Builder(activity).setList("支付宝", "微信").setSingleSelect().setSelect(0)
                .setListener(listener);
        dialog = builder.show();
        builder.findViewById(R.id.tv_ui_cancel).performClick();
        assertEquals("cancel", heard.get(1));
        assertEquals(2, heard.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void messageDialogCancelIsNotAConfirm() {
        MessageDialog.OnListener listener = new MessageDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                heard.add("confirm");
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                heard.add("cancel");
            }
        };
        MessageDialog.Builder builder = new MessageDialog.Builder(activity).setMessage("确定注销账号吗？")
                .setConfirm("确定").setCancel("取消").setListener(listener);
        BaseDialog dialog = builder.show();
        // Cancel must call only onCancel and close the dialog, never onConfirm.
        builder.findViewById(R.id.tv_ui_cancel).performClick();
        assertEquals(Collections.singletonList("cancel"), heard);
        assertFalse(dialog.isShowing());

        builder = new MessageDialog.Builder(activity).setMessage("确定注销账号吗？")
                .setConfirm("确定").setCancel("取消").setListener(listener);
        builder.show();
        builder.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals("confirm", heard.get(1));
    }

    @Test
    public void draggedSealPositionIsWhatTheSignScreenReads() {
        // 合同签署页的布局：印章在 PDF 上面拖动，页面读 getLeft() 和 getTop() - pdfview.getTop()
        View page = LayoutInflater.from(activity).inflate(R.layout.activity_contract_sign, null);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        View pdf = page.findViewById(R.id.pdfview);
        DragView seal = page.findViewById(R.id.iv_seal_drag);
        seal.setVisibility(View.VISIBLE);
        // The seal is laid out again after being made visible so it has a real width before size
        // is read.
        relayout(page);
        int size = seal.getWidth();
        int pageHeight = pdf.getHeight();
        // The drag bounds are the full page width and the PDF view's height.
        seal.setViewSize(1080, pageHeight);

        // The expected 300 and 450 imply the seal starts at left 0, level with the PDF view's top.
        drag(seal, 300, 450);
        assertEquals(300, seal.getLeft());
        assertEquals(450, seal.getTop() - pdf.getTop());
        assertEquals(size, seal.getWidth());
        // 重新布局不会把印章放回原处
        relayout(page);
        assertEquals(300, seal.getLeft());
        assertEquals(450, seal.getTop() - pdf.getTop());

        // 拖不出页面
        drag(seal, 5000, 5000);
        assertEquals(1080 - size, seal.getLeft());
        assertEquals(pageHeight - size, seal.getTop() - pdf.getTop());
        drag(seal, -9000, -9000);
        assertEquals(0, seal.getLeft());
        assertEquals(0, seal.getTop() - pdf.getTop());
    }

    // ----------------------------------------------------------------

    /** What the picker does when the user turns it to a value. */
    private static void pick(NumberPicker picker, int value) {
        // NumberPicker.setValue does not call the change listener itself, so the old value is kept
        // and the listener is called by hand, as a real turn of the picker would do.
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    private static void relayout(View page) {
        page.requestLayout();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        // Runs anything the layout posted to the main looper, so positions are read only after it
        // has settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down on the view, moved by (dx, dy), and up. */
    private static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // The finger lands at (20, 20), inside the seal, and moves in two halves before lifting at
        // the end point.
        float x = 20;
        float y = 20;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent move = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0);
        MotionEvent move2 = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0);
        for (MotionEvent e : new MotionEvent[]{down, move, move2, up}) {
            view.dispatchTouchEvent(e);
            // Each event is recycled once dispatched, since MotionEvent.obtain takes them from a
            // shared pool.
            e.recycle();
        }
    }
}
