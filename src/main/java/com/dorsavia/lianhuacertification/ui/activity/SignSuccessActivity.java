/*
 * Shows a signing-success page stamped with the current time, and opens either the signed contract
 * or an uploaded file depending on how the page was started. start passes an "id" and startPath
 * passes a "path"; initView reads both, so normally only one of them is set. onLookClick chooses
 * its target by checking whether path is empty.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *  签署成功页面
 */
public final class SignSuccessActivity extends MyActivity {


    @BindView(R.id.tv_time)
    TextView tv_time;

    /**
     * id is used only when path is empty, to open the contract view.
     */
    String id,path;

    public static void start(Context context,String id) {
        Intent intent = new Intent(context, SignSuccessActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    public static void startPath(Context context,String path) {
        Intent intent = new Intent(context, SignSuccessActivity.class);
        intent.putExtra("path",path);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_success;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");

        path = getIntent().getStringExtra("path");

        long timestamp = System.currentTimeMillis();
        // Passing an empty format selects the default pattern, so the label shows the moment the
        // page opened as yyyy-MM-dd HH:mm:ss.
        tv_time.setText(timeStamp2Date(timestamp, ""));

    }

    @SuppressLint("SimpleDateFormat")
    public static String timeStamp2Date(long millis, String format) {
        // A null or empty format falls back to the full date-time pattern. A new formatter is
        // built on each call, using the device's default locale and time zone.
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(millis));
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_home)
    public void onHomeClick() {
        finish();
    }

    @OnClick(R.id.tv_look)
    public void onLookClick() {
        if (TextUtils.isEmpty(path)){//合同
            ContractInfoActivity.startActivity(mInstance,id,"overcontract");
        }else{//文件上传
            // Keeps the text after the last slash, so "docs/a/report.pdf" gives "report.pdf". A
            // path with no slash stays whole, because lastIndexOf returns -1 and substring(0)
            // returns the full string.
            String name=path.substring(path.lastIndexOf("/") + 1);


            WatchFileActivity.startActivity(mInstance, name, StringUtils.isHttp(path));

        }
    }


}
