/*
 * Builds one filter model from the fit_sex_tabs string array, making one tab per entry with the
 * array index as its id. It preselects the first tab. Tapping the search icon opens the model in a
 * three-column FiltPopuWindow dropped below the title bar. The selected tab of each model is
 * logged once, during setup.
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

/**
 * 我收到的
 */
public class MeReceivedActivity extends MyActivity {
  @Override
  protected int getLayoutId() {
    return R.layout.contract_me_recived_fragment;
  }

  @Override
  protected void initView() {
    String[] arrayData = getArray(R.array.fit_sex_tabs);
    List<FiltModel> listData = new ArrayList<>();
    FiltModel filtModel = new FiltModel();
    List<FiltModel.TableMode> tables = new ArrayList<>();
    for (int i = 0; i < arrayData.length; i++) {
      FiltModel.TableMode table = new FiltModel.TableMode();
      table.id = i;
      table.name = arrayData[i];
      tables.add(table);
    }
    filtModel.setTabs(tables);
    listData.add(filtModel);


    // 设置默认选中的Tab
    filtModel.setTab(filtModel.getTabs().get(0));
    findViewById(R.id.iv_home_search).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new FiltPopuWindow.Builder(getContext())
                .setColumnCount(3)
                .setDataSource(listData)
                .build()
                .createPop()
                .showAsDropDown(findViewById(R.id.titleBar));
      }
    });

    // 输出各筛选项当前选中的Tab
    for (FiltModel model : listData) {
      // This loop runs once in initView, before any popup is shown, so it logs the default tab. It
      // logs only models whose type is 0, 1 or 2.
      switch (model.getType()) {
        case 0:
        case 1:
        case 2:
          Log.e("TAG", "您选择了id=" + model.getTab().id + ",name=" + model.getTab().name);
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void initData() {

  }

  private String[] getArray(int id) {
    return getResources().getStringArray(id);
  }

}
