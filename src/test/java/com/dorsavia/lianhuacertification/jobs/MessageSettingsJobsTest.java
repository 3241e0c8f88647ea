package com.dorsavia.lianhuacertification.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static com.dorsavia.lianhuacertification.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageSettingsJobsTest {

    @Test
    public void j55MessagesInFourTabsOpenTheirItem() {
        Store.User user = signIn();
        synchronized (server().store()) {
            server().store().addMessage(user.id, "contract", "待签署合同", "请签署", "contract", "c1", "");
        }
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.tv_home_tab_message);
        settle();
        ViewPager pager = home.findViewById(R.id.vp_may_order_pager);
        System.out.println("pager " + pager + " w=" + pager.getWidth() + " children=" + pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            RecyclerView rv = page.findViewById(R.id.rv);
            System.out.println(" page " + i + " rv children=" + rv.getChildCount() + " items=" + rv.getAdapter().getItemCount());
        }
    }
}
