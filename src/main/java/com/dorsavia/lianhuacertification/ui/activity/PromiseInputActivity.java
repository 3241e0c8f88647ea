/*
 * Builds a fill-in form from a template fetched from the server and submits the answers. initData
 * reads the template id, type and title from the intent, plus the stored key. getData then posts
 * the AES-encrypted id, decrypts the reply's template string, parses it with Gson and inflates one
 * row in ll_main per field bean. Three lists run in step by index: list holds the beans, lsvh the
 * row holders and ls_childView the rows. On the next button, onClick checks every row, encrypts
 * the answers into a JSON map keyed by each bean's value and submits it; a reply with a path opens
 * ContractSignActivity.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetPromiseInputApi;
import com.dorsavia.lianhuacertification.http.request.SubmintPromiseInputDataApi;
import com.dorsavia.lianhuacertification.http.response.GetPromiseInputBean;
import com.dorsavia.lianhuacertification.http.response.SubmitPromiseInputBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.dialog.DateDialog;
import com.dorsavia.widget.layout.SettingBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromiseInputActivity extends MyActivity {
    @BindView(R.id.btn_next)
    AppCompatButton btn_next;
    @BindView(R.id.ll_input_list)
    LinearLayout ll_main;
    /**
     * One holder per row, in the same order as ll_main's children and list; onClick reads holders
     * by child index, so rows must only be added through getViewInstance.
     */
    private List<ViewHolder> lsvh;//用于存放现实所有输入框
    /**
     * Field beans from the decrypted template; index i must match row i because onClick takes each
     * answer's map key from list.get(i).getValue().
     */
    private List<GetPromiseInputBean.GetPromiseInputDataBean.AfterTheSplitBean> list = new ArrayList<>();//接口返回值
    private View childView;
    private static final String TAG = "PromiseInputActivity";
    /**
     * Next row index and row id, starting at 0; rows get ids 0, 1, 2 and are inserted at those
     * positions, which lets onClickListener match a tapped row to its holder by id.
     */
    private int mark;// 用来记录子视图数量
    private LayoutInflater inflater;

    private String templateId;//拿来模板
    private String key;
    private String type;
    /**
     * Epoch milliseconds, as text, of the date picked in the end-date row; set only in selectData
     * and sent apart from the other answers.
     */
    private String endMillDate = "";//到期时间
    /**
     * A date row whose bean value equals this marker gets it as its tag; that row may be left
     * blank, and its value goes to the enddate parameter instead of the map.
     */
    private static final String endDateTag = "xinyongqian";//构造到期日期输入框tag
    private List<View> ls_childView;
    private String templateTitle;

    // 启动带参数的
    public static void startActivity(BaseActivity activity, String templateId, String type, String title) {
        Intent intent = new Intent(activity, PromiseInputActivity.class);
        intent.putExtra("id", templateId);
        intent.putExtra("type", type);
        intent.putExtra("title", title);//当前模板名称
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promise_input;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setOnClickListener(btn_next);
    }

    @Override
    protected void initData() {
        // This stored key is used for every encrypt and decrypt on this screen, for both requests
        // and their replies.
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        templateId = getString("id");
        templateTitle = getString("title");
        type = getString("type");
        // The lists are created before getData because the reply callback fills them.
        lsvh = new ArrayList<>();
        ls_childView = new ArrayList<>();
        inflater = LayoutInflater.from(getApplicationContext());
        getData();

    }

    /*
     * 根据模板id来获取数据
     * */
    private void getData() {

        // If encryption throws, the plain id is sent instead.
        String encryptedTemplateId = templateId;

        try {
            encryptedTemplateId = AESUtils.encryptToVO(templateId, key);//模板id加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasyHttp.post(this).api(new GetPromiseInputApi()
                .setTemplateid(encryptedTemplateId)).request(new HttpCallback<HttpData<GetPromiseInputBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetPromiseInputBean> result) {
                // A reply without a body leaves the form empty.
                if (result != null && result.getBody() != null) {
                    list.clear();
                    String template = result.getBody().getTemplate();
                    //解密数据
                    try {
                        // The template arrives encrypted; if decrypting, parsing or building rows
                        // throws, the exception is only printed and any rows already added stay.
                        template = AESUtils.decryptToVO(template, key);
                        Gson gson = new Gson();
                        GetPromiseInputBean.GetPromiseInputDataBean dataBean = gson.fromJson(template, GetPromiseInputBean.GetPromiseInputDataBean.class);
                        if (dataBean != null) {

                            GetPromiseInputBean.GetPromiseInputDataBean.AfterTheSplitBean auto_end_date = new GetPromiseInputBean.GetPromiseInputDataBean.AfterTheSplitBean();//构建自动添加项
                            auto_end_date.setKey("到期日期");
                            auto_end_date.setType("date");
                            auto_end_date.setValue(endDateTag);

                            // list is filled in the same order in which initInputView creates
                            // rows, which keeps list.get(i) aligned with row i.
                            list.addAll(dataBean.getAfterTheSplit());
                            initInputView(dataBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    private void initInputView(GetPromiseInputBean.GetPromiseInputDataBean dataBean) {
        // An empty field list adds no rows; onClick then loops zero times and submits an empty
        // map.
        if (dataBean.getAfterTheSplit().size() > 0) {
            List<GetPromiseInputBean.GetPromiseInputDataBean.AfterTheSplitBean> afterTheSplit = dataBean.getAfterTheSplit();
            for (int i = 0; i < afterTheSplit.size(); i++) {
                // Each row is inflated without a parent; addView attaches it at index mark, right
                // after the previous row.
                childView = inflater.inflate(R.layout.layout_promise_input, null);//获取一个控件，在添加进来
                // This id is what onClickListener compares against ViewHolder.id.
                childView.setId(mark);
                ll_main.addView(childView, mark);//ll_main 为主容器控件
                getViewInstance(childView, afterTheSplit.get(i));
                mark++;
            }
        }
    }

    /*
     * @param childView 这是获取的子View控件
     * @ dataBean 使用这个来设置title
     * 并获取控件实例
     * */
    private void getViewInstance(View childView, GetPromiseInputBean.GetPromiseInputDataBean.AfterTheSplitBean dataBean) {
        Log.d(TAG, "getViewInstance: " + dataBean.toString());
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.id = childView.getId();
        viewHolder.add_title = childView.findViewById(R.id.sb_title);
        viewHolder.add_title_content = childView.findViewById(R.id.ace_title_content);
        viewHolder.add_act_title_content = childView.findViewById(R.id.act_title_content);

        viewHolder.add_title.setLeftText(dataBean.getKey());//使用dataBean来对title进行赋值
        // Only the input and date types set visibility; any other type leaves both views as the
        // layout declares them.
        if ("input".equals(dataBean.getType())) {//输入框显示 选择框隐藏
            viewHolder.add_title_content.setVisibility(View.VISIBLE);
            viewHolder.add_act_title_content.setVisibility(View.GONE);
            viewHolder.add_title_content.setHint("请输入");
        } else if ("date".equals(dataBean.getType())) {
            viewHolder.add_title_content.setVisibility(View.GONE);
            viewHolder.add_act_title_content.setVisibility(View.VISIBLE);
            viewHolder.add_act_title_content.setHint("请选择");
            // The bean value becomes the tag, which marks the end-date row when it equals
            // endDateTag; onClick and selectData check it again.
            viewHolder.add_act_title_content.setTag(dataBean.getValue());
            // Date rows are not typed into; a tap opens the date dialog through onClickListener.
            viewHolder.add_act_title_content.setOnClickListener(onClickListener);
        }

        lsvh.add(viewHolder);
        ls_childView.add(childView);
    }

    @Override
    public void onClick(View view) {

        if (view == btn_next) {
            //获取所有控件内容，并转成map集合

            Map<String, String> map = new HashMap<>();
            boolean has_toast = false;
            String enddate = "";
            // The loop runs over ll_main's child count and reads lsvh and list at the same index,
            // so all three must hold the same rows in the same order.
            for (int i = 0; i < ll_main.getChildCount(); i++) {
                ViewHolder holder = lsvh.get(i);

                // The first empty input field shows its hint as a toast and stops the loop;
                // has_toast then blocks the submit.
                if (holder.add_title_content.getVisibility() == View.VISIBLE) {//如果是输入框
                    boolean empty = StringUtils.isEmpty(holder.add_title_content);
                    if (empty) {//检查编辑框必须有值
                        toast(holder.add_title_content.getHint().toString());
                        has_toast = true;
                        break;
                    }
                }

                // A blank date row fails the same way, except the end-date row, which is optional.
                if (holder.add_act_title_content.getVisibility() == View.VISIBLE
                        &&
                        TextUtils.isEmpty(holder.add_act_title_content.getText().toString())//如果是时间选择框
                        &&
                        !endDateTag.equals(holder.add_act_title_content.getTag())//选择时间框tag不是到期时间选那么必须填写数据

                ) {
                    toast(holder.add_act_title_content.getHint().toString());
                    has_toast = true;
                    break;
                }

                try {
                    if (holder.add_act_title_content.getVisibility() == View.VISIBLE) {
                        // The end-date row is encrypted into enddate and skipped with continue, so
                        // it never enters the map; if no date was picked, endMillDate keeps its
                        // initial value.
                        if (endDateTag.equals(holder.add_act_title_content.getTag())) {//到期时间单独存数据
                            enddate = AESUtils.encryptToVO("" + endMillDate, key);
                            continue;
                        }
                        String encryptToVO = AESUtils.encryptToVO(holder.add_act_title_content.getText().toString(), key);
                        // Answers are keyed by the bean's value, not its label: a bean with value
                        // name and a filled field gives the entry name mapped to the encrypted
                        // text. A date row sends the display text built in selectData, not
                        // milliseconds.
                        map.put(list.get(i).getValue(), encryptToVO);
                    } else if (holder.add_title_content.getVisibility() == View.VISIBLE) {
                        String encryptToVO = AESUtils.encryptToVO(holder.add_title_content.getText().toString(), key);
                        map.put(list.get(i).getValue(), encryptToVO);//放入数据
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            //如果没有通过检测就不让通过
            if (has_toast) {
                return;
            }
            String encryptedTemplateId = templateId;
            String encryptedType = type;


            // As in getData, a failure here sends the plain id and type.
            try {
                encryptedTemplateId = AESUtils.encryptToVO(templateId, key);
                encryptedType = AESUtils.encryptToVO(type, key);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Gson gson = new Gson();
            // The values were encrypted one by one above; the map itself is serialized as plain
            // JSON.
            String jsonMap = gson.toJson(map);

            EasyHttp.post(this).api(new SubmintPromiseInputDataApi()
                    .setInputInformations(jsonMap)//输入的信息如名字手机号等
                    .setTemplateid(encryptedTemplateId)//模板id
                    .setType(encryptedType)
                    .setEnddate(enddate)
            ).request(new HttpCallback<HttpData<SubmitPromiseInputBean>>(this) {
                @Override
                public void onSucceed(HttpData<SubmitPromiseInputBean> result) {
                    if (result != null && result.getBody() != null) {
                        SubmitPromiseInputBean body = result.getBody();
                        String path = body.getPath();
                        String fileid = body.getFileid();
                        String width = body.getWidth();
                        String height = body.getHeight();
                        String moneynum = body.getMoneynum();
                        String ispay = body.getIspay();

                        // With no path nothing happens. Otherwise all six fields are decrypted,
                        // and if any of them throws, the error is printed and the next screen is
                        // not opened.
                        if (!TextUtils.isEmpty(path)) {

                            try {
                                //解密数据
                                path = AESUtils.decryptToVO(path, key);
                                fileid = AESUtils.decryptToVO(fileid, key);
                                width = AESUtils.decryptToVO(width, key);
                                height = AESUtils.decryptToVO(height, key);
                                moneynum = AESUtils.decryptToVO(moneynum, key);
                                ispay = AESUtils.decryptToVO(ispay, key);

                                // The path goes through StringUtils.isHttp and is passed on
                                // together with the decrypted fields and the fixed values "", "2"
                                // and "0".
                                ContractSignActivity.startActivity(mInstance, StringUtils.isHttp(path), fileid, "", templateTitle, "2", "0", ispay, moneynum, width, height);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shared by every date row. It climbs two parents from the tapped TextView to reach the row
     * root whose id came from mark, so that view must sit exactly two levels inside the inflated
     * row.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View rowView = (View) v.getParent().getParent();
            for (int i = 0; i < ll_main.getChildCount(); i++) {
                // Rows are matched by id rather than by position, and only the first match opens
                // the dialog.
                if (rowView.getId() == lsvh.get(i).id) {
                    ViewHolder viewHolder = lsvh.get(i);
                    selectData(viewHolder.add_act_title_content);
                    break;
                }
            }
        }
    };

    /**
     * Holds one row's views; id stays -1 until getViewInstance copies the row id.
     */
    static class ViewHolder {
        private int id = -1;
        private SettingBar add_title;//用来设置head的
        private EditText add_title_content;
        private TextView add_act_title_content;//用来选择时间
    }

    private void selectData(final TextView textView) {
        new DateDialog.Builder(this)
                .setTitle(getString(R.string.date_title))
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new DateDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, int year, int month, int day) {
                        // The display text joins year, month and day with the localized suffix
                        // strings; month is used as given, so it shows one-based.
                        String timetext = "" + year + getString(R.string.common_year) + month + getString(R.string.common_month) + day + getString(R.string.common_day);
                        textView.setText(timetext);
                        if (endDateTag.equals(textView.getTag())) {
                            //如果是到期日时间单独处理
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            // Calendar months count from 0, so a picked month 3 is stored as index
                            // 2.
                            calendar.set(Calendar.MONTH, month - 1);
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            endMillDate = "" + calendar.getTimeInMillis();
                            Log.d(TAG, "onSelected: 选择的日期" + endMillDate);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }
}
