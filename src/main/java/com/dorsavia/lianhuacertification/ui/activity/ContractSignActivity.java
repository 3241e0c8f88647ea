/*
 * Shows a contract PDF, lets the user drag a handwritten signature and a seal image over it, and
 * sends their placement to the server so it can produce the signed contract. initData loads a
 * local PDF or downloads one. onClick checks the placed images against the isCompany/isOther
 * combination and opens ContractPayActivity, and the ContractPaySuccessEvent that follows triggers
 * requestSign. Company and personal signing first obtain and install a certificate if none is held
 * (newCert, startDownloadCert, InstallCert), then sign each server digest on the SecureCoreApi
 * device and submit the signed document; the other modes post encrypted positions to
 * PromiseContractSignApi. The page size, zoom, page and container height captured by the PDF
 * listeners and by onClick are shared state that the placement calculations read.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.DownloadInfo;
import com.hjq.http.model.HttpMethod;
import com.hnca.com.securecoreapi.ResultCodes;
import com.hnca.com.securecoreapi.SecureCoreApi;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.ContractPaySuccessEvent;
import com.dorsavia.lianhuacertification.event.ContractSignFinishEvent;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.helper.ImageBinder;
import com.dorsavia.lianhuacertification.helper.ScreenUtil;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.ClientSignMsg;
import com.dorsavia.lianhuacertification.http.model.CreateSignFileData;
import com.dorsavia.lianhuacertification.http.model.DocumentInfo;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.AddSignApi;
import com.dorsavia.lianhuacertification.http.request.ContractSignApi;
import com.dorsavia.lianhuacertification.http.request.CreateSealApi;
import com.dorsavia.lianhuacertification.http.request.DownloadCertApi;
import com.dorsavia.lianhuacertification.http.request.GetSignFileDataApi;
import com.dorsavia.lianhuacertification.http.request.NewCertApi;
import com.dorsavia.lianhuacertification.http.request.PromiseContractSignApi;
import com.dorsavia.lianhuacertification.http.request.UpImgApi;
import com.dorsavia.lianhuacertification.http.response.CreateSealResultBean;
import com.dorsavia.lianhuacertification.http.response.GetSignFileDataBean;
import com.dorsavia.lianhuacertification.http.response.NewCertResultBean;
import com.dorsavia.lianhuacertification.http.response.SignData;
import com.dorsavia.lianhuacertification.http.response.UpdateFileBean;
import com.dorsavia.lianhuacertification.http.util.BCCert;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.other.AppConfig;
import com.dorsavia.lianhuacertification.ui.dialog.MessageDialog;
import com.dorsavia.lianhuacertification.widget.DragView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同签署页面
 * 签名，盖章，签署文件
 */
public class ContractSignActivity extends MyActivity implements BaseActivity.OnActivityCallback {

    /**
     * Holds the PDF view and the drag overlays; initView adds side margins to it on screens whose
     * long-to-short ratio is below 1.97, and its measured height becomes containerHeight.
     */
    private FrameLayout rl_show_pdf;
    //签名时被选择的文件路径
    private String contractFilePath = "";
    private AppCompatTextView qm, gz;
    /**
     * Draggable overlays for the signature and seal bitmaps. onClick and uploadPromiseSign treat
     * VISIBLE as "placed", and their left, top and bottom edges are converted into page
     * coordinates when signing.
     */
    private DragView iv_sign_drag, iv_seal_drag;
    private TitleBar titleBar;
    //被选择合同文件的ID
    private String fileId;
    /**
     * Pixel height of rl_show_pdf, read in a posted runnable after the PDF loads. Every vertical
     * position is scaled by pdfFileHeight divided by this value, and it stays 0 until that
     * runnable has run.
     */
    private double containerHeight;
    /**
     * Seal id returned by SealManageActivity; sent encrypted to PromiseContractSignApi, passed to
     * AddSignApi, and cleared when AddSignApi fails.
     */
    private String sealId;
    /**
     * Submit button; its click captures zoom and page and runs the placement checks in onClick.
     */
    private AppCompatButton bSuccess;
    /**
     * Signature bitmap from HandSignActivity, already scaled to 200x50; uploadPromiseSign saves it
     * to a file for upload and uploadSign posts it for mode "2".
     */
    private Bitmap newSignBitmap;
    /**
     * URL returned by AddSignApi. It is downloaded to refresh the viewer, sent to
     * PromiseContractSignApi when no signature overlay is shown, and shown as the result when that
     * call returns no path.
     */
    private String yiwanchengFile;
    /**
     * Absolute path of the file fetched by downloadFile. For non-"PDF" types it is the document
     * that is Base64-encoded for signing, and it is deleted after each submission ends and in
     * onDestroy.
     */
    private String downloadPdfPath;
    private PDFView pdfview;
    private AppCompatTextView act_contract_name;
    /**
     * AES key read from user info; every AESUtils encrypt, decrypt and file-body call in this
     * class uses it.
     */
    private String key;
    /**
     * Zoom and page captured when the submit button is clicked and read later by the signing
     * methods. The page is PDFView's 0-based index: it is sent as-is to PromiseContractSignApi and
     * plus one in ClientSignMsg.
     */
    private float pdfCurrentZoom;
    private int pdfCurrentPage;
    /**
     * Pixel size of the last drawn page, updated on each onLayerDrawn call; horizontal positions
     * and all image sizes are divided by these values.
     */
    private float pdfCurrentHeight;
    private float pdfCurrentWidth;
    //要展示pdf文件的原始尺寸,用于换算位置和大小
    //默认值为595x842，传入宽高时以传入的为准
    private float pdfFileHeight = 842;
    private float pdfFileWidth = 595;
    /**
     * Width and height of page 0 as reported by PDFView after loading; width is later handed to
     * the drag overlays through setViewSize.
     */
    private float height;
    private float width;
    /**
     * Base64 text of the scaled seal and signature bitmaps; each becomes the sealImg of its
     * ClientSignMsg in the company and personal routes.
     */
    private String sealBase;
    private String signBase;
    private String fileName;
    /**
     * Document type extra: "PDF" means contractFilePath is a local file, and any other value means
     * it is a URL to download first.
     */
    private String type;
    /**
     * URL of the signature image uploaded through UpImgApi. For isCompany "2", onClick requires it
     * before payment, and AddSignApi receives it; failures of either upload or AddSignApi reset it
     * to null.
     */
    private String qmdizhi;
    /**
     * isCompany and isOther are string flags compared with "0", "1" and "2" throughout to choose
     * the title, the placement checks, the payment type and the signing route.
     */
    private String isCompany;
    /**
     * Certificate material parsed from DownloadCertApi. An empty SignCert makes requestSign obtain
     * and install a new certificate before signing, and InstallCert resets SignCert to empty on
     * failure.
     */
    private String EnCert;
    private String EncryptPrivateKey;
    private String SignCert;
    private String isOther;
    /**
     * Forwarded to ContractPayActivity and set to "1" once the payment event arrives.
     */
    private String isPay;
    private String money;
    /**
     * One SecureCoreApi instance serves certificate requests, installation and digest signing.
     * newCert, startDownloadCert, InstallCert and eccSign each initialise and open the device
     * again, and onDestroy closes it.
     */
    private SecureCoreApi _SecureCoreApi;

    /**
     * Starts the screen with every argument as a string extra. width and height are the document's
     * page size and are parsed to floats in initData; empty values keep the 595x842 defaults.
     */
    public static void startActivity(BaseActivity target,
                                     String contractFilePath,
                                     String id,
                                     String type,
                                     String name,
                                     String iscompany,
                                     String isOther,
                                     String isPay,
                                     String money,
                                     String width,
                                     String height) {

        Intent intent = new Intent(target, ContractSignActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("contractFilePath", contractFilePath);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("iscompany", iscompany);
        intent.putExtra("isOther", isOther);
        intent.putExtra("isPay", isPay);
        intent.putExtra("money", money);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        target.startActivity(intent);
    }

    private static final String TAG = "ContractSignActivity";

    @Override
    protected void initLayout() {
        // ADJUST_NOTHING stops the window from resizing or panning for the soft keyboard, so the
        // overlay positions used for placement are not shifted by it. It is set before the
        // superclass builds the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.initLayout();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_sign;
    }

    @Override
    protected void initView() {
        // Guarded because EventBus throws when the same subscriber registers twice. The
        // registration is what delivers ContractPaySuccessEvent to onMessageEvent.
        if (!EventBus.getDefault().isRegistered(this))
            //注册事件
            EventBus.getDefault().register(this);

        bSuccess = findViewById(R.id.btn_success);
        titleBar = findViewById(R.id.titleBar);
        rl_show_pdf = findViewById(R.id.rl_show_pdf);

        // The cast requires rl_show_pdf to sit directly in a LinearLayout, otherwise it throws
        // ClassCastException. The margins are written into the existing params object.
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) rl_show_pdf.getLayoutParams();

        //非全面屏设备时加左右边距
        if (!isAllScreenDevice(ContractSignActivity.this)) {
            layout.leftMargin = ScreenUtil.dip2px(ContractSignActivity.this, 30);
            layout.rightMargin = ScreenUtil.dip2px(ContractSignActivity.this, 30);
        }

        iv_sign_drag = findViewById(R.id.iv_sign_drag);
        iv_seal_drag = findViewById(R.id.iv_seal_drag);

        qm = findViewById(R.id.qm);
        gz = findViewById(R.id.gz);
        pdfview = findViewById(R.id.pdfview);
        act_contract_name = findViewById(R.id.act_contract_name);

        setOnClickListener(bSuccess, gz, qm);
        // Created once per screen; all device operations below share this instance, so an opened
        // device stays tied to it until onDestroy.
        _SecureCoreApi = new SecureCoreApi();
    }

    /**
     * 是否为全面屏设备
     *
     * @param activity activity
     * @return 屏幕长宽比不小于1.97时为true
     */
    public static boolean isAllScreenDevice(Context activity) {
        //低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        // getRealSize returns the full display including system bars, and the shorter side is
        // taken as width so the ratio is the same in either orientation. Example: 1080x2340 gives
        // 2340/1080 ≈ 2.17, so true; 1080x1920 gives about 1.78, so false.
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width;
            float height;
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            return height / width >= 1.97f;
        }
        // Reached only when the window service is unavailable.
        return false;
    }

    @Override
    protected void initData() {
        // Read before anything is loaded so that the later request builders can encrypt with it.
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        contractFilePath = getString("contractFilePath");
        fileId = getString("id");
        type = getString("type");
        fileName = getString("name");
        isCompany = getString("iscompany");

        isOther = getString("isOther");
        isPay = getString("isPay");
        money = getString("money");

        // Float.parseFloat throws NumberFormatException on non-numeric text; only null or empty
        // extras fall back to the defaults.
        if (!TextUtils.isEmpty(getString("width"))) {
            pdfFileWidth = Float.parseFloat(getString("width"));
        }
        if (!TextUtils.isEmpty(getString("height"))) {
            pdfFileHeight = Float.parseFloat(getString("height"));
        }

        // isCompany "1" hides gz, the only control whose click opens SealManageActivity, so no
        // seal can be added in that mode.
        if ("1".equals(isCompany)) {
            gz.setVisibility(View.GONE);
        }

        if ("2".equals(isCompany)) {
            titleBar.setTitle("承诺签署");
        }

        // Checked after the isCompany title, so isOther "1" wins when both apply.
        if ("1".equals(isOther)) {
            titleBar.setTitle("其它签约");
        }

        //显示文件名称
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.toUpperCase().endsWith(".PDF")) {
                fileName = fileName.substring(0, fileName.length() - 4);
            }
            act_contract_name.setText(fileName + ".pdf");
        }

        // Nothing is loaded unless both the path and the id are present.
        if (!TextUtils.isEmpty(contractFilePath) && !TextUtils.isEmpty(fileId)) {
            if ("PDF".equals(type)) {
                loadPdf(new File(contractFilePath));
            } else {
                downloadFile(contractFilePath);
            }
        }
    }

    /**
     * 下载pdf文件
     *
     * @param url
     */
    private void downloadFile(String url) {
        // Saves into a file named from fileName, records its path in downloadPdfPath, and opens it
        // in the viewer. addSign also calls this to replace the displayed document with the
        // server's stamped version.
        EasyHttp.download(this)
                .method(HttpMethod.GET)
                .file(new File(FileUtils.createFileAddress(fileName)))
                .url(url)
                .listener(new OnDownloadListener() {
                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onComplete(DownloadInfo info) {
                        Log.d(TAG, "onComplete: ");
                        // The dialog is closed before loading. On error only a toast is shown and
                        // the viewer stays as it was.
                        hideDialog();
                        downloadPdfPath = info.getFile().getAbsolutePath();
                        loadPdf(info.getFile());
                    }

                    @Override
                    public void onError(DownloadInfo info, Exception e) {
                        Log.d(TAG, "onError: " + e.getMessage());
                        hideDialog();
                        toast("下载失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        Log.d(TAG, "onEnd: ");
                    }

                    @Override
                    public void onProgress(DownloadInfo info) {

                    }
                })
                .start();

    }

    /**
     * 加载并显示PDF
     *
     * @param reportPdfStream
     */
    private void loadPdf(File reportPdfStream) {
        // Sets up a vertical viewer that fits each page to the view width. The draw and load
        // listeners record the page and container geometry that the signing methods convert with.
        pdfview.fromFile(reportPdfStream)
                // 启用滑动
                .enableSwipe(true)
                // 竖向滑动
                .swipeHorizontal(false)
                // 禁止双击
                .enableDoubletap(false)
                //默认显示的页数
                .defaultPage(0)
                .onDraw(new OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                        Log.d(TAG, "onLayerDrawn: ----缩放值====" + pdfview.getZoom());
                        Log.d(TAG, "onLayerDrawn: ----pageWidth====" + pageWidth);
                        Log.d(TAG, "onLayerDrawn: ----pageHeight====" + pageHeight);
                        Log.d(TAG, "onLayerDrawn: ----displayedPage====" + displayedPage);
                        Log.d(TAG, "updatePersonSeal: x的偏移=====" + pdfview.getCurrentXOffset());
                        Log.d(TAG, "updatePersonSeal: y的偏移=====" + pdfview.getCurrentYOffset());

                        // Whatever size was drawn last is what the later conversions divide by.
                        // Because onClick refuses zoom above 1, this is normally the unzoomed page
                        // size.
                        pdfCurrentHeight = pageHeight;
                        pdfCurrentWidth = pageWidth;
                    }
                })
                // 加载回调
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        // Only page 0 is measured. Its width is later passed to the drag overlays.
                        width = pdfview.getPageSize(0).getWidth();
                        height = pdfview.getPageSize(0).getHeight();
                        //获取容器的高度
                        rl_show_pdf.post(new Runnable() {
                            @Override
                            public void run() {
                                containerHeight = rl_show_pdf.getHeight();
                            }
                        });
                    }
                })
                // 翻页监听
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        Log.d(TAG, "onPageChanged: ---page=" + page + "----pageCount=" + pageCount);
                    }
                })
                // 页面滑动监听
                .onPageScroll(new OnPageScrollListener() {
                    @Override
                    public void onPageScrolled(int page, float positionOffset) {
                        Log.d(TAG, "onPageScrolled: " + positionOffset);
                    }
                })
                // 错误回调
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        Log.d(TAG, "onError: " + t.getMessage());
                    }
                })
                // 按页加载时错误回调
                .onPageError(new OnPageErrorListener() {
                    @Override
                    public void onPageError(int page, Throwable t) {
                        Log.d(TAG, "onError: " + t.getMessage());
                    }
                })
                .enableAnnotationRendering(true)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .autoSpacing(true)
                .pageFitPolicy(FitPolicy.WIDTH)
                .fitEachPage(true)
                .pageSnap(true)
                .pageFling(true)
                .nightMode(false)
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int nbPages) {

                    }
                })
                .load();
    }

    @Override
    public void onClick(View view) {
        if (view == bSuccess) {
            // Stored here and not refreshed later. requestSign uses them after the payment screen
            // reports success, so the overlays must stay where they were when the button was
            // clicked.
            pdfCurrentZoom = pdfview.getZoom();
            pdfCurrentPage = pdfview.getCurrentPage();
            //如果放大了就告诉用户，没有使用双指特有的移动逻辑
            if (pdfCurrentZoom > 1) {
                pdfview.resetZoomWithAnimation();
                toast("请在当前比例界面放置签名或者盖章");
            } else {
                // Checks by isCompany/isOther: "0"/"1" needs either overlay; "0"/"0" needs the
                // seal, then the signature; "1"/"0" needs the signature; "2"/"0" needs an uploaded
                // signature URL; the remaining isOther "1" cases need the signature for "1" and
                // nothing else. Passing a check opens the payment screen rather than signing
                // directly.
                if ("0".equals(isCompany) && "1".equals(isOther)) {
                    if (iv_seal_drag.getVisibility() != View.VISIBLE && iv_sign_drag.getVisibility() != View.VISIBLE) {
                        toast("请手写个人签字信息或上传公章图片");
                    } else {
                        phoneCodeSafeVerify();
                    }
                } else if ("0".equals(isCompany) && "0".equals(isOther)) {
                    if (iv_seal_drag.getVisibility() != View.VISIBLE) {
                        toast("请上传公章图片");
                    } else if (iv_sign_drag.getVisibility() != View.VISIBLE) {
                        toast("请手写个人签字信息");
                    } else {
                        phoneCodeSafeVerify();
                    }

                } else if ("1".equals(isCompany) && "0".equals(isOther)) {
                    if (iv_sign_drag.getVisibility() != View.VISIBLE) {
                        toast("请手写个人签字信息");
                    } else {
                        phoneCodeSafeVerify();
                    }
                } else if ("2".equals(isCompany) && "0".equals(isOther)) {
                    // Mode "2" does not place an overlay: the signature is uploaded and stamped by
                    // the server, so the stored upload URL is what gets checked.
                    if (TextUtils.isEmpty(qmdizhi)) {
                        toast("请手写个人签字信息");
                    } else {
                        phoneCodeSafeVerify();
                    }
                } else if ("1".equals(isOther)) {
                    if ("0".equals(isCompany)) {
                        if (iv_seal_drag.getVisibility() != View.VISIBLE) {
                            toast("请上传公章图片");
                        } else if (iv_sign_drag.getVisibility() != View.VISIBLE) {
                            toast("请手写个人签字信息");
                        } else {
                            phoneCodeSafeVerify();
                        }
                    } else if ("1".equals(isCompany)) {
                        if (iv_sign_drag.getVisibility() != View.VISIBLE) {
                            toast("请手写个人签字信息");
                        } else {
                            phoneCodeSafeVerify();
                        }
                    } else {
                        phoneCodeSafeVerify();
                    }
                }
            }
        }
        //点击跳转到公章管理页面
        if (view == gz) {
            // Seal management needs a company. The company id and the legal-person flag are
            // forwarded, and the chosen seal comes back through onActivityResult with an id extra.
            String id = UserInfoUtils.getStringInfo(mInstance, "companyId");

            if (TextUtils.isEmpty(id)) {
                toast("请先加入或者创建企业才能使用该功能");
            } else {
                Intent intent = new Intent(mInstance, SealManageActivity.class);
                intent.putExtra("companyId", id);
                intent.putExtra("islegal", UserInfoUtils.getStringInfo(mInstance, "isLegalPerson"));
                intent.putExtra("type", 1);
                startActivityForResult(intent, this);
            }
        }
        //点击跳转到手写签名页面
        if (view == qm) {
            // The drawn signature comes back through onActivityResult with a path extra.
            startActivityForResult(HandSignActivity.class, this);
        }
    }

    /**
     * Runs on the main thread, so requestSign can read view positions directly. It uses the zoom
     * and page stored by the last submit click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContractPaySuccessEvent event) {
        //支付成功后发起签署
        isPay = "1";
        requestSign();
    }

    /**
     * 发起签署
     */
    private void requestSign() {
        // Company and personal signing need an installed certificate. When SignCert is empty, the
        // certificate chain runs first and InstallCert continues to the matching update method.
        // Combinations that match no branch do nothing.
        if ("0".equals(isCompany) && "0".equals(isOther)) {

            if (TextUtils.isEmpty(SignCert)) {
                newCert();
            } else {
                updateCompanySeal();
            }

        } else if ("1".equals(isCompany) && "0".equals(isOther)) {
            if (TextUtils.isEmpty(SignCert)) {
                newCert();
            } else {
                updatePersonSeal();
            }
        } else if ("2".equals(isCompany) && "0".equals(isOther)) {
            //承诺签署
            uploadPromiseSign();
        } else if ("1".equals(isOther)) {
            //其它签约
            uploadPromiseSign();
        }

    }

    //进入合同支付页面
    private void phoneCodeSafeVerify() {
        // Mode "2" pays as "credit" and every other mode as "contract". The payment screen's
        // success comes back as ContractPaySuccessEvent.
        if ("2".equals(isCompany)) {
            ContractPayActivity.start(mInstance, money, fileId, "credit", isPay);
        } else {
            ContractPayActivity.start(mInstance, money, fileId, "contract", isPay);
        }
    }

    /**
     * 承诺签署 / 其它签约
     */
    private void uploadPromiseSign() {

        float signTop;
        float signLeft;
        float sealTop;
        float sealLeft;

        // Seal x is the overlay's left edge minus the page's current x offset. Seal y is measured
        // upward from the PDF view's bottom to the overlay's bottom, so the origin is the
        // lower-left corner. Example: left 300 with offset 0 on a 1080-pixel page gives
        // 300*595/1080 ≈ 165.3; a bottom gap of 400 in a 1600-pixel container gives 400*842/1600 =
        // 210.5.
        sealLeft = iv_seal_drag.getLeft() - pdfview.getCurrentXOffset();
        sealTop = pdfview.getBottom() - iv_seal_drag.getBottom();

        sealLeft = (sealLeft * pdfFileWidth) / pdfCurrentWidth;
        sealTop = (float) ((sealTop * pdfFileHeight) / (containerHeight));

        // The signature is sent as "x,y": signLeft first, then signTop.
        signLeft = iv_sign_drag.getLeft() - pdfview.getCurrentXOffset();
        signTop = pdfview.getBottom() - iv_sign_drag.getBottom();

        signLeft = (signLeft * pdfFileWidth) / pdfCurrentWidth;
        signTop = (float) ((signTop * pdfFileHeight) / (containerHeight));

        // Scales the overlay bitmaps (200x50 signature, 200x200 seal) into page units. Example at
        // zoom 1 on a 1080x1528 page: 200*595/1080 ≈ 110.2 wide, and the signature is 50*842/1528
        // ≈ 27.6 high.
        float signedImg_Width_Pack = (pdfCurrentZoom * 200 * pdfFileWidth) / pdfCurrentWidth;
        float signedImgHeight_Pack = (pdfCurrentZoom * 50 * pdfFileHeight) / pdfCurrentHeight;

        float sealImg_Width_Pack = (pdfCurrentZoom * 200 * pdfFileWidth) / pdfCurrentWidth;
        float sealImg_Height_Pack = (pdfCurrentZoom * 200 * pdfFileHeight) / pdfCurrentHeight;

        Log.e("position", pdfCurrentWidth + " " + pdfCurrentHeight + " " + signLeft + "  " + signTop + "  " + signedImg_Width_Pack + "  " + signedImgHeight_Pack + "  " + pdfCurrentZoom);
        try {
            // The file type is "othercontract" for isOther "1", "credit" for "0", and empty text
            // otherwise.
            String isOtherString = "";
            if ("1".equals(isOther)) {
                isOtherString = "othercontract";
            } else if ("0".equals(isOther)) {
                isOtherString = "credit";
            }

            String position = "";
            String positionpageno = "";
            String positionimgid = "";
            String positionImgwith = "";
            String positionImghight = "";
            String yiwanchengFileEncrypt = "";

            String signature = "";
            String signaturepageno = "";


            String signatureImgwith = "";
            String signatureImghight = "";

            File imgFile = null;
            // Without a visible seal overlay, every seal field except the page number is sent as
            // encrypted empty text.
            if (iv_seal_drag.getVisibility() == View.VISIBLE) {
                position = AESUtils.encryptToVO(sealLeft + "," + sealTop, key);
                positionpageno = AESUtils.encryptToVO(pdfCurrentPage + "", key);
                positionimgid = AESUtils.encryptToVO(sealId, key);
                positionImgwith = AESUtils.encryptToVO(sealImg_Width_Pack + "", key);
                positionImghight = AESUtils.encryptToVO(sealImg_Height_Pack + "", key);
            } else {
                position = AESUtils.encryptToVO("", key);
                positionpageno = AESUtils.encryptToVO(pdfCurrentPage + "", key);
                positionimgid = AESUtils.encryptToVO("", key);
                positionImgwith = AESUtils.encryptToVO("", key);
                positionImghight = AESUtils.encryptToVO("", key);
            }

            if (iv_sign_drag.getVisibility() == View.VISIBLE) {
                // The signature y is lowered by half its height. Example: 210.5 - 27.6/2 ≈ 196.7.
                signature = AESUtils.encryptToVO(signLeft + "," + (signTop - signedImgHeight_Pack / 2), key);
                signaturepageno = AESUtils.encryptToVO(pdfCurrentPage + "", key);
                signatureImgwith = AESUtils.encryptToVO(signedImg_Width_Pack + "", key);
                signatureImghight = AESUtils.encryptToVO(signedImgHeight_Pack + "", key);

                // The bitmap is saved to a file, AESUtils.getFileBody turns it into a list of
                // strings, and the list's text form after its first character is written to a new
                // file. If that write fails, imgFile becomes null and no image is attached.
                List<String> signatureimgList = AESUtils.getFileBody(key, FileUtils.saveBitmapFile(newSignBitmap, FileUtils.createCameraAddress()));

                imgFile = new File(FileUtils.createCameraAddress());
                if (!FileUtils.string2File(signatureimgList.toString().substring(1, signatureimgList.toString().length()), imgFile.getAbsolutePath())) {
                    imgFile = null;
                }
            } else {
                // With no signature overlay, the stamped file URL from AddSignApi is sent instead
                // of position data.
                signature = AESUtils.encryptToVO("", key);
                signaturepageno = AESUtils.encryptToVO("", key);
                signatureImgwith = AESUtils.encryptToVO("", key);
                signatureImghight = AESUtils.encryptToVO("", key);
                yiwanchengFileEncrypt = AESUtils.encryptToVO(this.yiwanchengFile, key);
            }

            String contractid = AESUtils.encryptToVO(fileId, key);
            String fileTypeEncrypt = AESUtils.encryptToVO(isOtherString, key);

            EasyHttp.post(this)
                    .api(new PromiseContractSignApi()
                            .setCreditid(contractid)
                            //位置
                            .setPosition(position)
                            //签章大小
                            .setPositionImghight(positionImghight)
                            .setPositionimgid(positionimgid)
                            .setPositionImgwith(positionImgwith)
                            //签章所在页
                            .setPositionpageno(positionpageno)
                            //签名位置
                            .setSignature(signature)
                            //签名文件
                            .setSignatureimg(imgFile)
                            .setYiwanchengFile(yiwanchengFileEncrypt)
                            //签名大小
                            .setSignatureImghight(signatureImghight)
                            //签名大小
                            .setSignatureImgwith(signatureImgwith)
                            .setSignaturepageno(signaturepageno)
                            .setFiletype(fileTypeEncrypt)
                    )
                    .request(new HttpCallback<HttpData<SignData>>(this) {
                        @Override
                        public void onSucceed(HttpData<SignData> text) {
                            super.onSucceed(text);
                            // The returned path is encrypted with the same key. If decryption
                            // throws, the raw value is kept; if the result is empty, the
                            // AddSignApi URL is shown instead.
                            String filepath = text.getBody().getFilepath();
                            try {
                                filepath = AESUtils.decryptToVO(filepath, key);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(filepath)) {
                                filepath = yiwanchengFile;
                            }

                            // HomeActivity is started first, then the success screen on top of it.
                            startActivity(HomeActivity.class);
                            SignSuccessActivity.startPath(ContractSignActivity.this, filepath);
                        }

                        @Override
                        public void onEnd(Call call) {
                            super.onEnd(call);
                            // onEnd runs after success or failure, so the downloaded copy is
                            // removed either way.
                            FileUtils.deleteFile(downloadPdfPath);
                        }
                    });
        } catch (Exception e) {
            // If an encryption call throws, the method ends here and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * 更新个人签名
     */
    private void updatePersonSeal() {
        float signTop;
        float signLeft;
        //签名控件的左边距和相对pdf控件顶部的距离
        signLeft = iv_sign_drag.getLeft();
        // Here y is measured down from the PDF view's top to the overlay's top, and x is the raw
        // left edge without the page offset. Example: a top gap of 400 in a 1600-pixel container
        // gives 400*842/1600 = 210.5.
        signTop = iv_sign_drag.getTop() - pdfview.getTop();

        signLeft = (signLeft * pdfFileWidth) / pdfCurrentWidth;
        signTop = (float) ((signTop * pdfFileHeight) / (containerHeight));

        DocumentInfo documentInfo = new DocumentInfo();
        //pdf 转换成base64
        if ("PDF".equals(type)) {
            documentInfo.setDocBase64(FileUtils.fileToBase64(new File(contractFilePath)));
        } else {
            documentInfo.setDocBase64(FileUtils.fileToBase64(new File(downloadPdfPath)));
        }
        documentInfo.setDocumentUuid(fileId);
        documentInfo.setDocuName(fileName);
        documentInfo.setFileDesc("");

        // Same 200x50 scaling as the signature bitmap; the int casts below drop the fractional
        // part, so 110.2 becomes 110.
        float sealWidth = (pdfCurrentZoom * 200 * pdfFileWidth) / pdfCurrentWidth;
        float sealHeight = (pdfCurrentZoom * 50 * pdfFileHeight) / pdfCurrentHeight;

        ClientSignMsg clientSignMsg = new ClientSignMsg();
        clientSignMsg.setSealWidth((int) sealWidth);
        clientSignMsg.setSealHeight((int) sealHeight);
        clientSignMsg.setMoveSize((int) signLeft);
        clientSignMsg.setHeightMoveSize((int) signTop);
        // PDFView pages are 0-based, so 1 is added here.
        clientSignMsg.setPageNo(pdfCurrentPage + 1);
        clientSignMsg.setRuleType("0");
        clientSignMsg.setSealImg(signBase);

        // Gson turns each bean into a Map<String, Object> keyed by the bean's JSON field names,
        // because the API setters take maps rather than beans.
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        Map<String, Object> documentInfoMap = gson.fromJson(gson.toJson(documentInfo), type);
        Map<String, Object> clientSignMessagesMap = gson.fromJson(gson.toJson(clientSignMsg), type);
        List<Map<String, Object>> clientSignMessages = new ArrayList<>();
        clientSignMessages.add(clientSignMessagesMap);

        EasyHttp.post(this)
                .api(new GetSignFileDataApi()
                        .setAppId("YOUR_APP_ID")
                        .setSignCert(SignCert)
                        .setDocumentInfo(documentInfoMap)
                        .setClientSignMessages(clientSignMessages))
                .request(new OnHttpListener<GetSignFileDataBean>() {
                    @Override
                    public void onSucceed(GetSignFileDataBean bean) {
                        // A non-"0" error code only closes the dialog; no message is shown to the
                        // user.
                        if ("0".equals(bean.getErrorCode())) {
                            createSeal(bean);
                        } else {
                            hideDialog();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }
                });
    }

    /**
     * 生成电子印章
     *
     * @param getFileDataBean
     */
    private void createSeal(GetSignFileDataBean getFileDataBean) {
        // Signs every returned digest on the device. The first failure shows a toast and returns,
        // so no partially signed set is sent.
        boolean isError = false;
        List<GetSignFileDataBean.DigestMessagesBean> digestMessagesBeansTemp = new ArrayList<>();
        for (int i = 0; i < getFileDataBean.getDigestMessages().size(); i++) {
            GetSignFileDataBean.DigestMessagesBean digestMessagesBean = eccSign(getFileDataBean.getDigestMessages().get(i));

            if (digestMessagesBean != null) {
                digestMessagesBeansTemp.add(digestMessagesBean);
            } else {
                toast("获取签名值失败");
                isError = true;
                break;
            }
        }
        if (isError) {
            return;
        }
        List<Map<String, Object>> digestMessages = new ArrayList<>();

        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        Gson gson = new Gson();

        for (int i = 0; i < digestMessagesBeansTemp.size(); i++) {
            CreateSignFileData createSignFileData = new CreateSignFileData();
            createSignFileData.setSignUniqueId(digestMessagesBeansTemp.get(i).getSignUniqueId());
            createSignFileData.setClientSignData(digestMessagesBeansTemp.get(i).getClientSignData());
            // Each entry carries the server's unique id and the device signature; the hash field
            // is sent empty.
            createSignFileData.setHashData("");
            Map<String, Object> digestMessagesMap = gson.fromJson(gson.toJson(createSignFileData), type);
            digestMessages.add(digestMessagesMap);
        }
        EasyHttp.post(this)
                .api(new CreateSealApi()
                        .setDigestMessages(digestMessages))
                .request(new OnHttpListener<CreateSealResultBean>() {
                    @Override
                    public void onSucceed(CreateSealResultBean bean) {
                        // Closes the progress dialog whatever the error code; on "0" the signed
                        // document text goes on to submitSignFile.
                        hideDialog();
                        Log.d(TAG, "onSucceed: " + bean.toString());
                        if ("0".equals(bean.getErrorCode())) {
                            //提交电子签名文件
                            submitSignFile(bean.getSignDoc());
                        } else {
                            toast(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }
                });

    }

    /**
     * 提交签名文件
     *
     * @param signFile
     */
    private void submitSignFile(String signFile) {
        // The contract id is encrypted with the user key; if encryption throws, the plain id is
        // sent.
        String contractId = fileId;
        try {
            contractId = AESUtils.encryptToVO(contractId, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new ContractSignApi()
                        .setBase64(signFile)
                        .setContractid(contractId)
                )
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> text) {
                        super.onSucceed(text);
                        // Completion is announced with ContractSignFinishEvent before navigating;
                        // the success screen receives the unencrypted fileId.
                        EventBus.getDefault().post(new ContractSignFinishEvent());
                        startActivity(HomeActivity.class);
                        SignSuccessActivity.start(ContractSignActivity.this, fileId);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        FileUtils.deleteFile(downloadPdfPath);
                    }
                });
    }

    /**
     * 获取签名值
     *
     * @param digestMessagesBean
     * @return 签名失败时为null
     */
    private GetSignFileDataBean.DigestMessagesBean eccSign(GetSignFileDataBean.DigestMessagesBean digestMessagesBean) {
        // The device is initialised and opened for each digest. The Base64 hash is decoded to raw
        // bytes and signed with EccSignWithSM3 under a fixed PIN; any result other than SUCCESS
        // closes the dialog and returns null.
        _SecureCoreApi.InitDevice(this);
        _SecureCoreApi.OpenDevice();
        byte[] data_sign = Base64.decode(digestMessagesBean.getHashData(), Base64.DEFAULT);
        if (!_SecureCoreApi.EccSignWithSM3(data_sign, "111111").equals(ResultCodes.SUCCESS)) {
            hideDialog();
            Log.d(TAG, "eccSign: 签名失败----" + _SecureCoreApi.getErrorMsg());
            return null;
        } else {
            Log.d(TAG, "eccSign: 签名成功");
        }
        // On success, the device's signature is stored in the same bean, which is then returned.
        digestMessagesBean.setClientSignData(_SecureCoreApi.getSignature());
        _SecureCoreApi.CloseDevice();

        return digestMessagesBean;
    }

    /**
     * Company signing: converts both overlays into page units, builds a signature entry and a seal
     * entry for the same page, and asks GetSignFileDataApi for digests, continuing in createSeal.
     */
    private void updateCompanySeal() {
        float signTop;
        float signLeft;
        float sealTop;
        float sealLeft;
        //印章控件相对pdf控件顶部的距离和左边距
        sealTop = iv_seal_drag.getTop();
        sealLeft = iv_seal_drag.getLeft();

        // Seal y is measured down from the PDF view's top. Seal x is the raw left edge, while the
        // signature x below subtracts the page's x offset.
        sealTop = sealTop - pdfview.getTop();

        Log.d(TAG, "onClick:------盖章文件顶部距离==== " + sealTop);
        Log.d(TAG, "onClick:------盖章文件左边距离==== " + sealLeft);

        sealLeft = (sealLeft * pdfFileWidth) / pdfCurrentWidth;
        sealTop = (float) ((sealTop * pdfFileHeight) / (containerHeight));

        Log.d(TAG, "onClick:------盖章文件实际顶部距离==== " + sealTop);
        Log.d(TAG, "onClick:------盖章文件实际左边距离==== " + sealLeft);


        signLeft = iv_sign_drag.getLeft() - pdfview.getCurrentXOffset();
        signTop = iv_sign_drag.getTop() - pdfview.getTop();

        Log.d(TAG, "onClick:------签名文件顶部距离==== " + signTop);
        Log.d(TAG, "onClick:------签名文件左边距离==== " + iv_sign_drag.getLeft());

        signLeft = (signLeft * pdfFileWidth) / pdfCurrentWidth;
        signTop = (float) ((signTop * pdfFileHeight) / (containerHeight));

        Log.d(TAG, "onClick:------签名文件实际顶部距离==== " + signTop);
        Log.d(TAG, "onClick:------签名文件实际左边距离==== " + signLeft);

        DocumentInfo documentInfo = new DocumentInfo();
        //pdf 转换成base64
        if ("PDF".equals(type)) {
            documentInfo.setDocBase64(FileUtils.fileToBase64(new File(contractFilePath)));
        } else {
            documentInfo.setDocBase64(FileUtils.fileToBase64(new File(downloadPdfPath)));
        }
        documentInfo.setDocumentUuid(fileId);
        documentInfo.setDocuName(fileName);
        documentInfo.setFileDesc("");

        //按当前缩放比例换算签名和印章大小
        float multiple_sealWidth = pdfCurrentZoom;
        float multiple_sealHeight = pdfCurrentZoom;

        // sealWidth/sealHeight size the 200x50 signature, and sealSealWidth/sealSealHeight size
        // the 200x200 seal. Example at zoom 1 on a 1080x1528 page: the seal is 110.2 wide and
        // 200*842/1528 ≈ 110.2 high.
        float sealWidth = (multiple_sealWidth * 200 * pdfFileWidth) / pdfCurrentWidth;
        float sealHeight = (multiple_sealHeight * 50 * pdfFileHeight) / pdfCurrentHeight;

        float sealSealWidth = (multiple_sealWidth * 200 * pdfFileWidth) / pdfCurrentWidth;

        float sealSealHeight = (multiple_sealHeight * 200 * pdfFileHeight) / pdfCurrentHeight;

        ClientSignMsg signImgInfo = new ClientSignMsg();
        signImgInfo.setSealWidth((int) sealWidth);
        signImgInfo.setSealHeight((int) sealHeight);
        signImgInfo.setMoveSize((int) signLeft);
        signImgInfo.setHeightMoveSize((int) signTop);
        signImgInfo.setPageNo(pdfCurrentPage + 1);
        signImgInfo.setRuleType("0");
        signImgInfo.setSealImg(signBase);

        ClientSignMsg sealImgInfo = new ClientSignMsg();
        sealImgInfo.setSealWidth((int) sealSealWidth);
        sealImgInfo.setSealHeight((int) sealSealHeight);
        sealImgInfo.setMoveSize((int) sealLeft);
        sealImgInfo.setHeightMoveSize((int) sealTop);
        sealImgInfo.setPageNo(pdfCurrentPage + 1);
        sealImgInfo.setRuleType("0");
        sealImgInfo.setSealImg(sealBase);

        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        Map<String, Object> documentInfoMap = gson.fromJson(gson.toJson(documentInfo), type);
        Map<String, Object> signImgInfoType = gson.fromJson(gson.toJson(signImgInfo), type);
        Map<String, Object> sealImgInfoType = gson.fromJson(gson.toJson(sealImgInfo), type);
        // The signature entry is listed before the seal entry.
        List<Map<String, Object>> clientSignMessages = new ArrayList<>();
        clientSignMessages.add(signImgInfoType);
        clientSignMessages.add(sealImgInfoType);

        EasyHttp.post(this)
                .api(new GetSignFileDataApi()
                        .setAppId("YOUR_APP_ID")
                        .setSignCert(SignCert)
                        .setDocumentInfo(documentInfoMap)
                        .setClientSignMessages(clientSignMessages))
                .request(new OnHttpListener<GetSignFileDataBean>() {
                    @Override
                    public void onSucceed(GetSignFileDataBean bean) {
                        if ("0".equals(bean.getErrorCode())) {
                            createSeal(bean);
                        } else {
                            hideDialog();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }
                });
    }


    /**
     * PINs handed to CreateP10 and InstallCert respectively.
     */
    private static final String DEFAULT_SEAL_PWD = "111111";
    private static final String INSTALL_CERT_PWD = "111111";

    /**
     * First step of the certificate chain: checks that the device initialises and opens, asks
     * NewCertApi to prepare a certificate for this contract, then continues to startDownloadCert.
     * The dialog opened in onStart stays up until a later step fails or createSeal gets its
     * response.
     */
    private void newCert() {
        if (!_SecureCoreApi.InitDevice(this).equals(ResultCodes.SUCCESS)) {
            Toast.makeText(getApplicationContext(), "内部错误,产生根密钥失败", Toast.LENGTH_LONG).show();
            return;
        }

        if (!_SecureCoreApi.OpenDevice().equals(ResultCodes.SUCCESS)) {
            Toast.makeText(getApplicationContext(), "打开设备失败", Toast.LENGTH_LONG).show();
            return;
        }

        //合同Id
        String contractId = fileId;
        try {
            contractId = AESUtils.encryptToVO(contractId, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new NewCertApi()
                        .setContractid(contractId)
                )
                .request(new OnHttpListener<NewCertResultBean>() {

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onSucceed(NewCertResultBean text) {
                        // A null body or a non-zero code closes the dialog without a message.
                        if (text != null && text.getCode() == 0) {
                            startDownloadCert();
                        } else {
                            hideDialog();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        toast(e.getMessage());
                    }
                });
    }

    private void startDownloadCert() {
        _SecureCoreApi.InitDevice(this);
        _SecureCoreApi.OpenDevice();
        _SecureCoreApi.setProjectAuthorizationID("YOUR_APP_ID");
        // CreateP10 builds the P10 and double P10 requests under DEFAULT_SEAL_PWD. Both are read
        // back and, together with the contract id, encrypted with the user key before upload.
        _SecureCoreApi.CreateP10(this, "", "", true, DEFAULT_SEAL_PWD);

        String p10 = _SecureCoreApi.getP10();
        String doubleP10 = _SecureCoreApi.getDoubleP10();
        String contractId = fileId;
        Log.d(TAG, "startDownloadCert: p10====" + p10);
        Log.d(TAG, "startDownloadCert: doubleP10====" + doubleP10);

        try {
            //p10,DoubleP10,合同Id
            p10 = AESUtils.encryptToVO(p10, key);
            doubleP10 = AESUtils.encryptToVO(doubleP10, key);
            contractId = AESUtils.encryptToVO(contractId, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new DownloadCertApi()
                        .setP10(p10)
                        .setDoublep10(doubleP10)
                        .setContractid(contractId)
                )
                .request(new OnHttpListener<String>() {

                    @Override
                    public void onSucceed(String text) {
                        // The body is parsed as raw JSON. When code is "0", msg holds a second
                        // JSON string with P7b, DoubleP7b and DoubleEncryptedPrivateKey; any other
                        // code is shown together with msg. A JSONException, such as a missing key,
                        // closes the dialog.
                        try {
                            JSONObject resultJson = new JSONObject(text);
                            if (!resultJson.get("code").toString().equals("0")) {
                                hideDialog();
                                toast("\n新制失败,错误原因：" + resultJson.get("code").toString() + resultJson.get("msg").toString());
                            } else {
                                JSONObject certJson = new JSONObject(resultJson.get("msg").toString());

                                BCCert bcCert = new BCCert();
                                // SignCert becomes non-empty here, so later requestSign calls go
                                // straight to signing unless InstallCert clears it.
                                SignCert = bcCert.getCertFromP7b(certJson.get("P7b").toString());
                                EnCert = bcCert.getCertFromP7b(certJson.get("DoubleP7b").toString());
                                EncryptPrivateKey = certJson.get("DoubleEncryptedPrivateKey").toString();

                                InstallCert();
                            }
                        } catch (JSONException e) {
                            hideDialog();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }
                });

    }

    /**
     * Handles both child screens: a path extra means HandSignActivity returned a signature, and an
     * id extra means SealManageActivity returned a seal. Results other than RESULT_OK, and null
     * data, are ignored.
     */
    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            if (!TextUtils.isEmpty(data.getStringExtra("path"))) {
                //新的签字返回的
                Log.d(TAG, "onActivityResult: 签字返回");
                String path = data.getStringExtra("path");
                newSignBitmap = FileUtils.getFileBitmap(path);
                // Scaled to 200x50, the size the placement math assumes, then passed through
                // getImageToChange before Base64 encoding. The signing screen's temporary file is
                // deleted afterwards.
                newSignBitmap = FileUtils.getbitmap(newSignBitmap, 200, 50);
                newSignBitmap = FileUtils.getImageToChange(newSignBitmap);
                signBase = StringUtils.bitmapToBase64(newSignBitmap);

                FileUtils.deleteFile(path);
                //如果是承诺签约就上传文件
                if ("2".equals(isCompany)) {
                    uploadSign(newSignBitmap);
                } else {
                    if (iv_sign_drag.getVisibility() == View.GONE) {
                        iv_sign_drag.setVisibility(View.VISIBLE);
                    }

                    // Posted so that it runs after the overlay has become visible. It passes the
                    // page-0 width and the container height to the overlay.
                    iv_sign_drag.post(() -> iv_sign_drag.setViewSize((int) width, (int) containerHeight));

                    iv_sign_drag.setImageBitmap(newSignBitmap);
                    //签字确认
                    new MessageDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("请将签名拖动到签名处")
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            // 设置 null 表示不显示取消按钮
                            .setCancel(null)
                            .setListener(new MessageDialog.OnListener() {

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }
                            })
                            .show();
                }


            } else if (data.getExtras() != null && data.getExtras().getString("id") != null) {
                //盖章返回
                Log.d(TAG, "onActivityResult: 盖章返回");
                Bundle bundle = data.getExtras();
                sealId = bundle.getString("id");
                // The seal bitmap arrives inside an ImageBinder in the Bundle. A missing binder or
                // bitmap returns with sealId already stored.
                ImageBinder binder = (ImageBinder) bundle.getBinder("sealImg");
                if (binder == null || binder.getBitmap() == null) {
                    return;
                }
                Bitmap mSealImgBitmap = binder.getBitmap();
                // Scaled to 200x200 to match the seal size used in the conversions.
                mSealImgBitmap = FileUtils.getbitmap(mSealImgBitmap, 200, 200);
                mSealImgBitmap = FileUtils.getImageToChange(mSealImgBitmap);

                //如果是承诺签约就上传文件
                if ("2".equals(isCompany)) {
                    // Mode "2" skips the overlay and lets the server stamp the seal through
                    // addSign, which sends the sealId stored above.
                    addSign();
                } else {

                    if (iv_seal_drag.getVisibility() == View.GONE) {
                        iv_seal_drag.setVisibility(View.VISIBLE);
                    }
                    iv_seal_drag.post(() -> iv_seal_drag.setViewSize((int) width, (int) containerHeight));

                    iv_seal_drag.setImageBitmap(mSealImgBitmap);
                    sealBase = StringUtils.bitmapToBase64(mSealImgBitmap);
                    //盖章确认
                    new MessageDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("请将印章拖动到盖章处")
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            // 设置 null 表示不显示取消按钮
                            .setCancel(null)
                            .setListener(new MessageDialog.OnListener() {

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }
                            })
                            .show();
                }
            }
        }

    }

    /**
     * Loads the downloaded certificates and encrypted key into the device and installs them under
     * INSTALL_CERT_PWD. Any failure clears SignCert, so the next attempt requests a fresh
     * certificate; success continues to the same update method that requestSign would pick.
     */
    private void InstallCert() {
        _SecureCoreApi.InitDevice(this);
        if (!_SecureCoreApi.OpenDevice().equals(ResultCodes.SUCCESS)) {
            hideDialog();
            Toast.makeText(getApplicationContext(), "打开设备失败！", Toast.LENGTH_SHORT).show();
            SignCert = "";
            return;
        }
        _SecureCoreApi.setP7b(SignCert);
        _SecureCoreApi.setDoubleP7b(EnCert);
        _SecureCoreApi.setDoubleEncryptedPrivateKey(EncryptPrivateKey);
        if (!_SecureCoreApi.InstallCert(true, INSTALL_CERT_PWD).equals(ResultCodes.SUCCESS)) {
            hideDialog();
            Log.d(TAG, "InstallCert: 安装证书失败");
            SignCert = "";
            return;
        } else {
            Log.d(TAG, "InstallCert: 安装证书成功");
        }

        _SecureCoreApi.ExportCertificate(true);

        _SecureCoreApi.GetCertInfo(1);

        if ("0".equals(isCompany) && "0".equals(isOther)) {
            updateCompanySeal();
        } else if ("1".equals(isCompany) && "0".equals(isOther)) {
            updatePersonSeal();
        }
    }

    /**
     * 调用接口上传文件，上传成功之后拿到文件回显地址
     *
     * @param signBitmap
     */
    private void uploadSign(Bitmap signBitmap) {
        // For "PDF" nothing is uploaded, so qmdizhi stays unset and onClick's mode-"2" check keeps
        // asking for a signature.
        if ("PDF".equals(type)) {

            //PDF类型不上传签名

        } else {
            File imgFile = FileUtils.saveBitmapFile(signBitmap, FileUtils.createCameraAddress());

            EasyHttp.post(this)
                    .api(new UpImgApi()
                            .setFile(imgFile)
                    )
                    .request(new HttpCallback<HttpData<UpdateFileBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<UpdateFileBean> text) {
                            super.onSucceed(text);
                            // The upload URL is stored first because addSign reads it from the
                            // field.
                            qmdizhi = text.getBody().getUrl();
                            //创建新的文件
                            addSign();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            qmdizhi = null;
                        }

                        @Override
                        public void onEnd(Call call) {
                            super.onEnd(call);
                            // Deletes the temporary image after success or failure.
                            FileUtils.deleteFile(imgFile.getAbsolutePath());
                        }
                    });

        }
    }

    /**
     * 添加电子签名版盖章
     */
    private void addSign() {
        // Asks the server to stamp the current document with whichever seal id and signature URL
        // are set, then reloads the viewer with the returned file.
        AddSignApi api = new AddSignApi();

        // contractFilePath is sent with every occurrence of AppConfig.getIp() removed, so the
        // server gets the rest of the path.
        api.setInput(contractFilePath.replace(AppConfig.getIp(), ""));

        if (!TextUtils.isEmpty(sealId)) {
            api.setGazhandizi(sealId);
        }
        if (!TextUtils.isEmpty(qmdizhi)) {
            api.setQmdizhi(qmdizhi);
        }

        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<UpdateFileBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateFileBean> text) {
                        super.onSucceed(text);
                        yiwanchengFile = text.getBody().getUrl();
                        // The returned URL is kept for uploadPromiseSign, passed through
                        // StringUtils.isHttp and downloaded; loadPdf then replaces the displayed
                        // document.
                        downloadFile(StringUtils.isHttp(yiwanchengFile));
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Both inputs are cleared on failure, so a later call does not resend them
                        // unless they are chosen again.
                        sealId = null;
                        qmdizhi = null;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Closes the device, stops event delivery and removes any downloaded PDF.
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        if (_SecureCoreApi != null) {
            _SecureCoreApi.CloseDevice();
        }
        if (EventBus.getDefault().isRegistered(this))
            //反注册事件
            EventBus.getDefault().unregister(this);

        FileUtils.deleteFile(downloadPdfPath);
    }

    /**
     * The remaining lifecycle overrides only log and call the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }
}
