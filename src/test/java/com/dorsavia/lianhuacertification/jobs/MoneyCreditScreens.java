package com.dorsavia.lianhuacertification.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.lianhuacertification.JobSupport;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.hjq.bar.TitleBar;

import org.robolectric.shadows.ShadowDialog;


import stubserver.Store;

import static com.dorsavia.lianhuacertification.JobSupport.await;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the wallet and credit job tests share: a real-name user (with a company of his own when
 * asked) signed in through the login screen, the home tabs, list rows, dialogs and title bars.
 */
final class MoneyCreditScreens {

    static final String PASSWORD = "abc12345";

    private MoneyCreditScreens() {}

    /** A real-name user, legal person of a company of his own when withCompany, signed in. */
    static Store.User realUser(boolean withCompany) {
        String phone = JobSupport.newPhone();
        Store store = JobSupport.server().store();
        Store.User u;
        synchronized (store) {
            u = store.newUser(phone);
            u.password = PASSWORD;
            u.real = true;
            u.realName = "李明";
            u.idnum = "410105199001011234";
            if (withCompany) {
                Store.Company c = new Store.Company();
                c.id = Store.newId();
                c.name = "郑州测试科技有限公司" + phone.substring(7);
                c.creditCode = "91410100MA4" + phone.substring(4);
                c.legalUserId = u.id;
                c.legalName = u.realName;
                c.memberIds.add(u.id);
                store.companies.put(c.id, c);
                u.defaultCompanyId = c.id;
            }
        }
        JobSupport.signIn(phone, PASSWORD);
        return u;
    }

    static Store.Company company(Store.User u) {
        return JobSupport.server().store().company(u.defaultCompanyId);
    }

    /** The home screen with the profile loaded, on the tab clicked. */
    static HomeActivity home(int tabId) {
        HomeActivity home = JobSupport.open(HomeActivity.class);
        await("the profile", () -> "1".equals(UserInfoUtils.getStringInfo(home, "isReal")));
        JobSupport.click(home, tabId);
        return home;
    }

    /** Clicks the title bar's right text. */
    static void clickRight(Activity activity) {
        TitleBar bar = find(activity.getWindow().getDecorView(), TitleBar.class);
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row at the position after a layout pass, or null. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** A text of the row, or null while there is no such row. */
    static String rowText(RecyclerView list, int position, int id) {
        View row = row(list, position);
        TextView text = row == null ? null : row.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest dialog on screen that holds a view with this id, or null. */
    static Dialog dialog(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Waits for a dialog with a view of this id and clicks that view. */
    static void clickInDialog(int id) {
        await("a dialog with " + JobSupport.context().getResources().getResourceEntryName(id), () -> dialog(id) != null);
        dialog(id).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog showing this text and returns that text's view. */
    static TextView inDialog(String text) {
        View[] item = new View[1];
        await("\"" + text + "\" in a dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && (item[0] = withText(d.getWindow().getDecorView(), text)) != null) {
                    return true;
                }
            }
            return false;
        });
        return (TextView) item[0];
    }

    /** Waits for an item with this text in a dialog and clicks it. */
    static void pickInDialog(String text) {
        View v = inDialog(text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for this toast text. */
    static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(JobSupport.lastToast()));
    }
}
