/*
 * Lists the contracts the user initiated, ten per page from MyInitiateContractApi, with
 * pull-to-refresh and load-more. Each request parameter is AES-encrypted with the stored key. Each
 * returned row is a separately encrypted JSON string that is decrypted and parsed with Gson into
 * dataBeanList. The title bar's right button toggles a management mode that shows the delete bar.
 * In that mode, select-all, per-row selection and delete all work through each bean's select flag.
 * A successful delete removes the deleted rows locally instead of reloading.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.DisplayUtils;
import com.dorsavia.lianhuacertification.helper.DividerItemDecoration;
import com.dorsavia.lianhuacertification.helper.KVUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.DeleteContractApi;
import com.dorsavia.lianhuacertification.http.request.MyInitiateContractApi;
import com.dorsavia.lianhuacertification.http.response.ContractInfoBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.adapter.ContractAdapter;
import com.dorsavia.widget.view.ScaleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MeInitiatedActivity extends MyActivity {
  private static final String TAG = "MeInitiatedActivity";
  @BindView(R.id.tb_title_contract)
  TitleBar tbTitleContract;
  @BindView(R.id.tv_search_contract_hint)
  EditText tvSearchContractHint;
  @BindView(R.id.iv_home_search)
  ScaleImageView ivHomeSearch;
  @BindView(R.id.rv)
  RecyclerView rvList;
  @BindView(R.id.refresh)
  SmartRefreshLayout rlRefresh;
  @BindView(R.id.iv_all_select)
  ImageView ivAllSelect;
  @BindView(R.id.tv_delete)
  TextView tvDelete;
  @BindView(R.id.ll_delete_info)
  LinearLayout llDeleteInfo;

  private ContractAdapter adapter;

  /**
   * page is 1-based. A refresh resets it to 1, and load-more increments it before the request
   * and steps it back when the request fails.
   */
  private int page = 1;
  /**
   * type and condition are never changed here, so every page request sends "all" and an empty
   * condition, both encrypted.
   */
  private String type = "all";
  private String condition = "";
  /**
   * Follows only the taps on the select-all icon, not whether every row is actually selected. It
   * is reset to false each time management mode is turned on.
   */
  private boolean isALLSelect;//是否全选
  private boolean isShowDelete;//是否展示删除
  /**
   * Handed to the adapter at construction. The code changes this list in place and then calls a
   * notify method so the rows redraw.
   */
  private List<ContractInfoBean.ContractInfoDataBean> dataBeanList = new ArrayList<>();
  private String key;

  @Override
  protected int getLayoutId() {
    return R.layout.contract_me_initiated_fragment;
  }

  @Override
  protected void initView() {
    // Fills the @BindView fields through MeInitiatedActivity_ViewBinding. initData uses them, so
    // this binding must happen first.
    ButterKnife.bind(this);

  }

  @Override
  protected void initData() {
    key = UserInfoUtils.getStringInfo(mInstance, "key");

    tbTitleContract.setRightTitle("管理");

    rlRefresh.setEnableLoadMore(true);
    rlRefresh.setEnableAutoLoadMore(true);
    rlRefresh.setEnableRefresh(true);
    rlRefresh.setEnableLoadMoreWhenContentNotFull(false);
    rvList.setLayoutManager(new LinearLayoutManager(mInstance));
    // The 10dp gap is converted to pixels and drawn in the window background colour between rows.
    DividerItemDecoration divider = new DividerItemDecoration(mInstance, LinearLayoutManager.VERTICAL,
        DisplayUtils.dip2px(mInstance, 10.0F), getResources().getColor(R.color.windowBackground));
    rvList.addItemDecoration(divider);
    adapter = new ContractAdapter(mInstance, dataBeanList);
    rvList.setAdapter(adapter);
    rlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getContractInfo();
      }

      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getContractInfo();
      }
    });
    adapter.setOnItemClickListener((adapter, view, position) -> {
      //详情
      ContractInfoActivity.startActivity(mInstance, dataBeanList.get(position).getId(), "isponsor");
    });
    adapter.addChildClickViewIds(R.id.item_select_delete_iv);
    adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Flips only the tapped row's flag and redraws just that position.
        if (view.getId() == R.id.item_select_delete_iv) {
          boolean select = dataBeanList.get(position).isSelect();
          dataBeanList.get(position).setSelect(!select);
          adapter.notifyItemChanged(position);

        }
      }
    });
    adapter.setEmptyView(R.layout.layout_empty_contract);
    // Loads the first page straight away, since page starts at 1.
    getContractInfo();


    setOnClickListener(ivAllSelect, tvDelete);

  }

  /**
   * Each tap flips management mode. Entering it clears the select-all icon, but rows keep whatever
   * select flags they already had.
   */
  @Override
  public void onRightClick(View view) {
    //点击右侧管理
    isShowDelete = !isShowDelete;
    adapter.setShowDelete(isShowDelete);
    if (isShowDelete) {
      llDeleteInfo.setVisibility(View.VISIBLE);
      isALLSelect = false;
      ivAllSelect.setSelected(isALLSelect);
    } else {
      llDeleteInfo.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    if (v == ivAllSelect) {
      isALLSelect = !isALLSelect;
      ivAllSelect.setSelected(isALLSelect);
      // Applies the new select-all state to every loaded row, so after unselect-all no row stays
      // marked.
      for (int i = 0; i < dataBeanList.size(); i++) {
        dataBeanList.get(i).setSelect(isALLSelect);
      }
      adapter.notifyDataSetChanged();
    } else if (v == tvDelete) {
      // Joins the ids of selected rows with commas, then drops the trailing comma. For example,
      // rows with ids 7 and 12 give "7,12," and then "7,12". With no row selected, a toast is
      // shown and no request is sent.
      StringBuilder ids = new StringBuilder();
      for (int i = 0; i < dataBeanList.size(); i++) {
        if (dataBeanList.get(i).isSelect()) {
          ids.append(dataBeanList.get(i).getId() + ",");
        }
      }
      if (ids.length() == 0) {
        toast("请选择要删除的合同");
        return;
      }
      String deleteIds = ids.toString();
      deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
      Log.d(TAG, "onClick: " + deleteIds);
      deleteSelectIds(deleteIds);
    }
  }

  /**
   * Encrypts the joined ids. If encryption throws or yields an empty string, it returns without a
   * request. On success, page is left unchanged.
   */
  private void deleteSelectIds(String deleteIds) {
    String contractIds = "";
    try {
      contractIds = AESUtils.encryptToVO(deleteIds, key);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (TextUtils.isEmpty(contractIds)) {
      return;
    }
    EasyHttp.post(this).api(new DeleteContractApi()
        .setContractids(contractIds)
    ).request(new HttpCallback<HttpData<Void>>(this) {
      @Override
      public void onSucceed(HttpData<Void> data) {
        super.onSucceed(data);

        // 按逗号拆分后逐个比对，避免 id 互为子串时误删
        List<String> deletedIdList = Arrays.asList(deleteIds.split(","));
        Iterator<ContractInfoBean.ContractInfoDataBean> iterator = dataBeanList.iterator();
        while (iterator.hasNext()) {
          ContractInfoBean.ContractInfoDataBean item = iterator.next();
          if (deletedIdList.contains(item.getId())){
            iterator.remove();
          }
        }
        adapter.notifyDataSetChanged();

      }
    });
  }

  /**
   * Copies the fields into locals so encryption never overwrites the plain page, type and
   * condition. If one encryption throws, the values after it are sent as they were.
   */
  private void getContractInfo() {
    String pageNo = page + "";
    String pageSize = "10";
    String condition = this.condition;
    String type = this.type;
    try {
      condition = AESUtils.encryptToVO(condition, key);
      type = AESUtils.encryptToVO(type, key);
      pageNo = AESUtils.encryptToVO(pageNo, key);
      pageSize = AESUtils.encryptToVO(pageSize, key);
    } catch (Exception e) {
      e.printStackTrace();
    }
    EasyHttp.post(this).api(new MyInitiateContractApi()
        .setPageNo(pageNo)
        .setPageSize(pageSize)
        .setType(type)
        .setCondition(condition)
    ).request(new HttpCallback<HttpData<ContractInfoBean>>(this) {
      @Override
      public void onSucceed(HttpData<ContractInfoBean> data) {
        // Called first, so the refresh and load-more animations stop on every success path,
        // including the early returns.
        finishRefresh();

        if (data == null || data.getBody() == null) {

          return;
        }
        ContractInfoBean body = data.getBody();
        // On page 1 an empty result clears the rows so the empty view shows. On later pages it
        // only shows a no-more-data toast, and page is not stepped back.
        if (body == null || KVUtils.isEmpty(body.getList())) {
          if (page == 1) {
            dataBeanList.clear();
            adapter.notifyDataSetChanged();
          } else {
            toast(R.string.ssr_footer_no_more_data);
          }
          return;
        }
        // Old rows are cleared only after a non-empty first page arrives, so the list is never
        // blank while a refresh is in flight.
        if (page == 1) {
          dataBeanList.clear();
        }
        try {
          for (int i = 0; i < body.getList().size(); i++) {
            // Each element is a separately encrypted JSON string. An exception ends the loop, and
            // rows added before it stay in the list and are shown.
            String contractInfoDataJson = AESUtils.decryptToVO(body.getList().get(i), key);
            Gson gson = new Gson();
            ContractInfoBean.ContractInfoDataBean contractInfoDataBean = gson.fromJson(contractInfoDataJson, ContractInfoBean.ContractInfoDataBean.class);
            if (body != null) {
              Log.d(TAG, "onSucceed: " + contractInfoDataBean.toString());
              dataBeanList.add(contractInfoDataBean);
            }
          }
          adapter.notifyDataSetChanged();
        } catch (Exception e) {
          e.printStackTrace();
          adapter.notifyDataSetChanged();
        }

      }

      @Override
      public void onFail(Exception e) {
        super.onFail(e);
        finishRefresh();
        // A failed load-more is asked for again by the next one.
        if (page > 1) {
          page--;
        }
      }
    });


  }


  private String[] getArray(int id) {
    return getResources().getStringArray(id);
  }


  /**
   * Stops both animations, because the same callback serves both refresh and load-more.
   */
  private void finishRefresh() {
    rlRefresh.finishLoadMore();
    rlRefresh.finishRefresh();
  }
}
