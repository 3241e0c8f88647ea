/*
 * Shows a web page in a BrowserView, in one of three modes picked by the "type" extra that start()
 * puts in the Intent. In type 1 the "url" extra is HTML markup rendered directly. In type 2 it is
 * a report page: a right-title button downloads the report as a .docx, and legal persons get a
 * switch between the company and personal versions. Any other type simply loads the URL. The view
 * and chrome clients drive the progress bar, the HintLayout states and the title, and reportType
 * is shared between the switch handler and the download handler.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.DownloadInfo;
import com.hjq.http.model.HttpMethod;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.action.StatusAction;
import com.dorsavia.lianhuacertification.aop.CheckNet;
import com.dorsavia.lianhuacertification.aop.DebugLog;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.other.AppConfig;
import com.dorsavia.lianhuacertification.widget.BrowserView;
import com.dorsavia.lianhuacertification.widget.HintLayout;
import com.dorsavia.widget.layout.SettingBar;

import okhttp3.Call;

public final class BrowserActivity extends MyActivity implements StatusAction {
    private static final String TAG = "BrowserActivity";

    @CheckNet
    @DebugLog
    public static void start(Context context, String url, int type, String title) {
        // An empty or null URL returns without starting anything, so the caller gets no feedback.
        if (TextUtils.isEmpty(url))
            return;
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * This overload puts no "type" extra, so initData reads the default 0 and takes the plain URL
     * branch.
     */
    @CheckNet
    @DebugLog
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /** 加载进度条 */
    private ProgressBar mProgressBar;
    private BrowserView mBrowserView;
    private HintLayout mHintLayout;
    private TitleBar titleBar;
    private SettingBar sbSwitchType;
    /**
     * Holds 0, 1 or 2 from the Intent; the title, back-key and right-click logic all branch on it.
     */
    private int type;
    /**
     * Title passed by the caller; types 1 and 2 show it instead of the page's own title.
     */
    private String webTitle;
    /**
     * Which report version is shown and downloaded; it starts as "office", onClick toggles it to
     * "user" and back, and onRightClick reads it.
     */
    private String reportType = "office";
    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    protected void initView() {
        mHintLayout = findViewById(R.id.hl_browser_hint);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mBrowserView = findViewById(R.id.wv_browser_view);
        sbSwitchType = findViewById(R.id.sb_switch_type);
        titleBar=findViewById(R.id.titlebar);
        titleBar.setRightColor(getResources().getColor(R.color.Themecolor));
        titleBar.setChildPadding(20);
    }

    @Override
    protected void initData() {
        // The loading state is cleared by showComplete when the first page finishes, or replaced
        // by the error state.
        showLoading();

        // 设置浏览器视图客户端
        mBrowserView.setBrowserViewClient(new MyBrowserViewClient());
        //监听页面的标题和加载进度
        mBrowserView.setBrowserChromeClient(new MyBrowserChromeClient(mBrowserView));
        String url = getString("url");
        // A missing "type" extra reads as 0 and falls through to the plain loadUrl branch.
        if (getInt("type", 0) == 1) {
            type = 1;
            mBrowserView.getSettings().setDefaultTextEncodingName("utf-8");
            // The "url" extra is markup rather than an address here, loaded with a null base URL
            // and UTF-8 encoding.
            mBrowserView.loadDataWithBaseURL(null, url.toString(), "text/html", "utf-8", null);
            webTitle = getString("title");
            sbSwitchType.setVisibility(View.GONE);
        } else if (getInt("type", 0) == 2) {
            Log.d(TAG, "initData: " + url);
            type = 2;
            mBrowserView.loadUrl(url);
            webTitle = getString("title");
            getTitleBar().setRightTitle("下载报告");
            // The literal is on the left, so a null stored value counts as not a legal person and
            // the switch stays hidden.
            if ("1".equals(UserInfoUtils.getStringInfo(mInstance, "isLegalPerson"))) {
                sbSwitchType.setVisibility(View.VISIBLE);
                setOnClickListener(sbSwitchType);
            } else {
                sbSwitchType.setVisibility(View.GONE);
            }

        } else {
            // 加载这个网页地址
            mBrowserView.loadUrl(url);
        }

    }

    @Override
    public void onRightClick(View view) {
        // Only type 2 reacts to the right title; for other types the click does nothing.
        if (type == 2){
            //下载文档到本地
            if("1".equals(UserInfoUtils.getStringInfo(mInstance, "isLegalPerson"))) {
                // Example: with reportType "office" and user id 42 this builds getIp() +
                // "report/lvyuexiazai?type=office&userid=42" and saves the file under the company
                // name.
                String url = AppConfig.getIp()+"report/lvyuexiazai?type="+reportType+"&userid="+UserInfoUtils.getUserId(mInstance);
                if ("office".equals(reportType)){
                    downloadFile(url,"履约报告-"+UserInfoUtils.getStringInfo(mInstance, "companyName")+".docx");
                }else if ("user".equals(reportType)){
                    downloadFile(url,"履约报告-"+UserInfoUtils.getStringInfo(mInstance, "name")+".docx");
                }

            }else{
                // Users who are not legal persons always download the personal ("user") version,
                // whatever reportType holds.
                String url = AppConfig.getIp()+"report/lvyuexiazai?type="+"user"+"&userid="+UserInfoUtils.getUserId(mInstance);
                downloadFile(url,"履约报告-"+UserInfoUtils.getStringInfo(mInstance, "name")+".docx");
            }


        }
    }

    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }

    private class MyBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Posted to the UI thread before the error state is shown; its retry action calls
            // reload().
            post(() -> showError(listener -> reload()));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            // Ends the loading state that initData started.
            showComplete();
        }
    }

    private class MyBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private MyBrowserChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (title != null) {
                // Types 1 and 2 ignore the page's own title and keep the caller's; a null title
                // changes nothing.
                if (type == 1 || type == 2) {
                    setTitle(webTitle);
                } else {
                    setTitle(title);
                }

            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回按钮的时候判断有没有上一页
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()&&type!=2) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The WebView is resumed before and paused before the superclass call, and destroyed
        // before super.onDestroy.
        mBrowserView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mBrowserView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mBrowserView.onDestroy();
        super.onDestroy();
    }

    /**
     * 刷新当前 Url
     */
    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }

    private void downloadFile(String url, String fileName) {
        // Saves to FileUtils.createReportFolderAddress() + "/" + fileName; the dialog shown in
        // onStart is hidden in both onComplete and onError.
        EasyHttp.download(this)
                .method(HttpMethod.GET)
                .file(FileUtils.createReportFolderAddress()+"/"+fileName)
                .url(url)
                .listener(new OnDownloadListener() {

                    @Override
                    public void onStart(Call call) {
                        showDialog();

                    }

                    @Override
                    public void onProgress(DownloadInfo file) {
                    }

                    @Override
                    public void onComplete(DownloadInfo file) {
                        hideDialog();
                        toast("文件已经下载到"+FileUtils.createReportFolderAddress());
                    }

                    @Override
                    public void onError(DownloadInfo file, Exception e) {
                        // Failures are only logged, so the user sees the dialog close with no
                        // message.
                        hideDialog();
                        Log.d(TAG, "onError: "+e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        Log.d(TAG, "onEnd: ");
                    }
                }).start();
    }

    @Override
    public void onClick(View view) {
        // Each tap flips reportType, reloads the report for the new type and sets the label to
        // name the other version.
        if (view == sbSwitchType) {
            if ("office".equals(reportType)) {
                sbSwitchType.setLeftText("切换为企业版");
                reportType = "user";
                // Example: going from "office" to "user" loads getReportUrl() +
                // "?id=42&type=user&isShowTitle=1" for user id 42.
                String url = AppConfig.getReportUrl() + "?id=" + UserInfoUtils.getUserId(mInstance) + "&type=" + reportType + "&isShowTitle=1";
                mBrowserView.loadUrl(url);
            } else if ("user".equals(reportType)) {
                sbSwitchType.setLeftText("切换为个人版");
                reportType = "office";
                String url = AppConfig.getReportUrl() + "?id=" + UserInfoUtils.getUserId(mInstance) + "&type=" + reportType + "&isShowTitle=1";
                mBrowserView.loadUrl(url);
            }


        }
    }
}
