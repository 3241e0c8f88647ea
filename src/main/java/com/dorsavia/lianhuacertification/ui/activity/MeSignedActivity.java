/*
 * Sets up a screen whose search icon opens a three-column filter popup. initView turns each string
 * of R.array.fit_sex_tabs into a FiltModel.TableMode whose id is its array index. It puts them all
 * in one FiltModel, marks the first as the chosen tab, and keeps that model in listData. Each tap
 * builds a popup from that list and shows it below the titleBar view. After setup, the list is
 * walked and the chosen tab of any model whose type is 0, 1 or 2 is logged.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.util.Log;
import android.view.View;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.widget.FiltModel;
import com.dorsavia.lianhuacertification.widget.FiltPopuWindow;

import java.util.ArrayList;
import java.util.List;

public class MeSignedActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.contract_me_signed_fragment;
    }

    @Override
    protected void initView() {
        String[] fitTabs = getArray(R.array.fit_sex_tabs);

        final List<FiltModel> listData=new ArrayList<>();
        FiltModel model1=new FiltModel();

        List<FiltModel.TableMode> tabs1 = new ArrayList<>();
        for (int i = 0; i < fitTabs.length; i++) {
            FiltModel.TableMode mode = new FiltModel.TableMode();
            mode.id = i;
            mode.name = fitTabs[i];
            tabs1.add(mode);
        }

        model1.setTabs(tabs1);
        listData.add(model1);
        // get(0) needs the array to hold at least one entry, or it throws
        // IndexOutOfBoundsException. With entries A, B, C the chosen tab starts as id 0, name A.
        model1.setTab(model1.getTabs().get(0));


        findViewById(R.id.iv_home_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is created on every tap and is handed the same listData.
                FiltPopuWindow pop = new FiltPopuWindow.Builder(getContext())
                        //设置每行多少条
                        .setColumnCount(3)
                        //设置本地数据
                        .setDataSource(listData)
                        .build()
                        .createPop();
                pop.showAsDropDown(findViewById(R.id.titleBar));
            }
        });


        // This loop runs inside initView, so it logs the tab chosen above, not one picked later in
        // the popup.
        for (FiltModel model : listData) {
            switch (model.getType()) {
                case 0:
                    Log.e("TAG", "您选择了id=" + model.getTab().id + ",name=" + model.getTab().name);
                    break;
                case 1:
                    Log.e("TAG", "您选择了id=" + model.getTab().id + ",name=" + model.getTab().name);
                    break;
                case 2:
                    Log.e("TAG", "您选择了id=" + model.getTab().id + ",name=" + model.getTab().name);
                    break;
            }
        }

    }


    private String[] getArray(int id) {
        return getResources().getStringArray(id);
    }


    @Override
    protected void initData() {

    }
}
