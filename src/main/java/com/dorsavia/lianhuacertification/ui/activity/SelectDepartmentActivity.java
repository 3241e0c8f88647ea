/*
 * Lets the user choose an administrative area, then shows a paged, pull-to-refresh list of that
 * area's departments, and opens a promise template preview when a department is tapped. initView
 * reads the stored "key" and the "type" extra, and initData wires the list, the adapter and the
 * refresh gestures. Picking an area that carries a code resets page to 1 and calls
 * getDepartmentData, which encrypts the request parameters with key and posts them. It then
 * decrypts and parses each returned item into dataBeanList, the list the adapter shows. The fields
 * page, selectCode, key, type and dataBeanList are shared by the dialog callbacks, the refresh
 * listener and the HTTP callback.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.DisplayUtils;
import com.dorsavia.lianhuacertification.helper.DividerItemDecoration;
import com.dorsavia.lianhuacertification.helper.KVUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetDepartmentApi;
import com.dorsavia.lianhuacertification.http.response.GetDepartmentBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.adapter.DepartmentAdapter;
import com.dorsavia.lianhuacertification.ui.dialog.AddressDialog;
import com.dorsavia.lianhuacertification.ui.dialog.SelectDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDepartmentActivity extends MyActivity {

    @BindView(R.id.tv_select_area)
    TextView tvSelectArea;
    @BindView(R.id.ll_select_area)
    LinearLayout llSelectArea;
    @BindView(R.id.tv_area_name)
    TextView tvAreaName;
    @BindView(R.id.ll_area_info)
    LinearLayout llAreaInfo;

    @BindView(R.id.rv)
    RecyclerView rvList;
    @BindView(R.id.refresh)
    SmartRefreshLayout rlRefresh;

    /**
     * selectAddress is the text shown once an area is chosen; selectCode is the area code sent as
     * the parent id, and it stays empty until a choice that carries a code.
     */
    private String selectAddress="";
    private String selectCode="";

    /**
     * One-based page number: onRefresh and a new area set it to 1, onLoadMore raises it before the
     * request, and onFail lowers it again.
     */
    private int page = 1;

    private DepartmentAdapter adapter;

    /**
     * The "type" extra is read back in initView, sent as the credit type and passed on to the
     * preview screen.
     */
    public static void startActivity(BaseActivity context, String _type) {
        Intent intent = new Intent(context, SelectDepartmentActivity.class);
        intent.putExtra("type", _type);
        context.startActivity(intent);
    }

    /**
     * User key used both to encrypt every request parameter and to decrypt every returned
     * department entry.
     */
    private String key;

    private String type;

    /**
     * The three template lists run in parallel and are rebuilt on each multi-template click, so a
     * dialog index picks the matching name, id and url.
     */
    private List<String> templateNameList = new ArrayList<>();

    private List<String> templateIdList = new ArrayList<>();

    private List<String> templateUrlList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_department;
    }

    @Override
    protected void initView() {
        // Binding must come first, because the view fields are null until ButterKnife fills them.
        ButterKnife.bind(this);
        setOnClickListener(tvSelectArea, tvAreaName);

        key = UserInfoUtils.getStringInfo(mInstance, "key");

        type = getString("type");
    }

    @Override
    public void onClick(View v) {
        // Both labels open the same dialog: tvSelectArea before any area is chosen, tvAreaName to
        // change the area afterwards.
        if (v == tvSelectArea) {//选择行政区划
            showSelectAddress();
        } else if (v == tvAreaName) {//选择行政区划
            showSelectAddress();
        }
    }

    /**
     * 获取部门及模板数据
     */
    private void getDepartmentData() {
        Log.d("123", "getDepartmentData: "+page);
        String appKey = key;
        String code = selectCode;
        // Page and size go out as strings, for example page 2 with size "10", before encryption.
        String strPage = page + "";
        String pageSize = "10";

        String strType = type;
        try {
            // Each parameter is encrypted with the user key before being set on the request.
            code = AESUtils.encryptToVO(code, appKey);
            strPage = AESUtils.encryptToVO(strPage, appKey);
            pageSize = AESUtils.encryptToVO(pageSize, appKey);
            strType = AESUtils.encryptToVO(strType, appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new GetDepartmentApi()
                        .setParentid(code)//行政区划编码
                        .setPageNo(strPage)//页码
                        .setPageSize(pageSize)//每页获取的数据条数
                        .setCreditType(strType))
                .request(new HttpCallback<HttpData<GetDepartmentBean>>(this) {

                            @Override
                            public void onSucceed(HttpData<GetDepartmentBean> result) {
                                // Both refresh indicators stop before the body is examined, so the
                                // spinner ends even when the list is left unchanged.
                                finishRefresh();
                                if (result != null && result.getBody() != null) {
                                    GetDepartmentBean body = result.getBody();

                                    // A non-empty first page replaces the list, which covers both
                                    // a refresh and a new area; later pages are appended.
                                    if (!KVUtils.isEmpty(body.getList())) {
                                        if (page == 1){
                                            dataBeanList.clear();
                                        }
                                        try {
                                            for (int i = 0; i < body.getList().size(); i++) {
                                                // Each list entry is an encrypted JSON string: it is
                                                // decrypted with the same key and then parsed, and
                                                // entries that parse to null are skipped.
                                                String response = AESUtils.decryptToVO(body.getList().get(i), key);
                                                Gson gson = new Gson();
                                                GetDepartmentBean.GetDepartmentDataBean department = gson.fromJson(response, GetDepartmentBean.GetDepartmentDataBean.class);
                                                if (department != null){
                                                    dataBeanList.add(department);
                                                }
                                            }
                                            // A single notify after the loop redraws all entries
                                            // added from this page.
                                            adapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // An empty first page clears any earlier area's
                                        // departments and says none were found; an empty later
                                        // page only shows the no-more-data message.
                                        if (page == 1) {
                                            dataBeanList.clear();
                                            adapter.notifyDataSetChanged();
                                            toast("没有查到该地区下的部门信息");
                                        } else {
                                            toast(R.string.ssr_footer_no_more_data);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                                finishRefresh();
                                // A failed load-more asks for the same page next time.
                                if (page > 1) {
                                    page--;
                                }
                            }
                        }
                );
    }

    private String selectProvince="";
    private String selectCity="";

    /**
     * This same list object is handed to the adapter, so adding to it and then calling
     * notifyDataSetChanged is what updates the screen.
     */
    private List<GetDepartmentBean.GetDepartmentDataBean> dataBeanList=new ArrayList<>();

    @Override
    protected void initData() {
        rlRefresh.setEnableLoadMore(true);
        rlRefresh.setEnableAutoLoadMore(true);
        rlRefresh.setEnableRefresh(true);
        // Load-more stays enabled even when fewer than a page of rows is shown, so a short first
        // page can still request page 2.
        rlRefresh.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能


        rvList.setLayoutManager(new LinearLayoutManager(mInstance));

        DividerItemDecoration divider = new DividerItemDecoration(mInstance, LinearLayoutManager.VERTICAL, DisplayUtils.dip2px(mInstance, 1), getResources().getColor(R.color.windowBackground), DisplayUtils.dip2px(mInstance, 15));
        rvList.addItemDecoration(divider);

        adapter = new DepartmentAdapter(R.layout.item_department,dataBeanList);
        rvList.setAdapter(adapter);

        rlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with page 2 loaded, pulling up requests page 3.
                page += 1;
                getDepartmentData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, which makes onSucceed clear the list before
                // refilling it.
                page = 1;
                getDepartmentData();
            }
        });


        adapter.setOnItemClickListener((adapter, view, position) -> {//item点击事件

            // The template count decides the path: more than one opens a chooser, exactly one
            // opens the preview directly, and none shows a toast.
            if (dataBeanList.get(position).getTemplates().size() > 1){

                templateNameList.clear();
                templateIdList.clear();
                templateUrlList.clear();
                for (int i = 0; i < dataBeanList.get(position).getTemplates().size(); i++) {
                    templateNameList.add(dataBeanList.get(position).getTemplates().get(i).getTemplatetitle());
                    templateIdList.add(dataBeanList.get(position).getTemplates().get(i).getTemplateid());
                    templateUrlList.add(dataBeanList.get(position).getTemplates().get(i).getTemplateurl());
                }

                new SelectDialog.Builder(mInstance)
                        .setTitle("请选择模板")
                        // 数据源
                        .setList(templateNameList)
                        // 只能单选
                        .setSingleSelect()
                        .setSelect(0)
                        .setGravityBottom()
                        // 设置监听器
                        .setListener(new SelectDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                // The dialog is single-select, so the loop ends with the one
                                // chosen index; this local key hides the field of the same name.
                                int key = -1;
                                for (Map.Entry<Integer, String> entry : data.entrySet()) {
                                    key = entry.getKey();
                                }
                                // The chosen index reads the parallel lists filled just before the
                                // dialog opened.
                                String selTemplateId = templateIdList.get(key);
                                String templateName = templateNameList.get(key);
                                // position comes from the item click, so the department name
                                // matches the row that was tapped.
                                PromiseTemplatePreviewActivity.startActivity(mInstance, templateUrlList.get(key), selTemplateId, type, templateName, dataBeanList.get(position).getName());
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
            } else if (dataBeanList.get(position).getTemplates().size() == 1){
                // With one template, no chooser is shown and its url, id and title are passed
                // straight to the preview.
                GetDepartmentBean.GetDepartmentDataBean.TemplatesBean templatesBean = dataBeanList.get(position).getTemplates().get(0);
                PromiseTemplatePreviewActivity.startActivity(mInstance, templatesBean.getTemplateurl(), templatesBean.getTemplateid(), type, templatesBean.getTemplatetitle(), dataBeanList.get(position).getName());
            } else {
                toast("该部门下暂无承诺模板");
            }
        });
    }


    private void showSelectAddress(){

        new AddressDialog.Builder(this)
                .setTitle(getString(R.string.address_title))
                .setProvince(selectProvince)
                .setCity(selectCity)
                .setListener(new AddressDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String province, String city, String area) {
                        selectProvince=province;
                        selectCity=city;

                        String areaTemp="";
                        // The area value is read as "name,code": the part before the comma becomes
                        // the display name and the part after it becomes the code.
                        if (area.contains(",")){
                            areaTemp=area.split(",")[0];
                            selectCode=area.split(",")[1];
                        } else {
                            // Without a comma the code is cleared, areaTemp stays empty and the
                            // shown address is just province plus city.
                            selectCode="";
                        }
                        selectAddress=province+city+areaTemp;

                        // Only a choice that carries a code switches the layout and loads data;
                        // any other choice leaves the screen as it was.
                        if (!TextUtils.isEmpty(selectCode)){//编码不为空则为选择到了区或县
                            llSelectArea.setVisibility(View.GONE);
                            llAreaInfo.setVisibility(View.VISIBLE);
                            rlRefresh.setVisibility(View.VISIBLE);
                            tvAreaName.setText(selectAddress);
                            // Resetting the page makes the first response replace the previous
                            // area's list instead of appending to it.
                            page = 1;
                            getDepartmentData();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * 结束刷新状态
     */
    private void finishRefresh() {
        // Both are finished because the same fetch serves either gesture, and only one of them is
        // in progress.
        rlRefresh.finishLoadMore();
        rlRefresh.finishRefresh();
    }
}
