/*
 * Lists the current company's seals and, by launch mode, lets a legal person add or delete them or
 * lets the user pick one to return to the caller. getSealInfo fetches encrypted seal entries,
 * decrypts each into sealBeanList, and initSealImg starts one Glide load per seal; the handler
 * gathers the bitmaps into bitmapList and hands them to the view in one batch. sealBeanList and
 * bitmapList are kept as parallel lists, so index i in each describes the same seal, and every add
 * or remove touches both. A CreateSealEvent clears the view and runs the fetch again.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.CreateSealEvent;
import com.dorsavia.lianhuacertification.helper.FileUtils;
import com.dorsavia.lianhuacertification.helper.ImageBinder;
import com.dorsavia.lianhuacertification.helper.KVUtils;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.glide.GlideApp;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.DeleteSealApi;
import com.dorsavia.lianhuacertification.http.request.GetSealApi;
import com.dorsavia.lianhuacertification.http.request.UploadSealApi;
import com.dorsavia.lianhuacertification.http.response.SealBean;
import com.dorsavia.lianhuacertification.http.response.UploadSealBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.dialog.MenuDialog;
import com.dorsavia.lianhuacertification.widget.DragSealLinearView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SealManageActivity extends MyActivity {

    private static final String TAG = "SealManageActivity";

    /**
     * Grid view of seal items; its add, delete and item-click callbacks drive the add, delete and
     * selection flows.
     */
    private DragSealLinearView drag_ll;
    private AppCompatButton btn_impower_manage;
    /**
     * Stays "" unless the launching intent supplies a non-empty "companyId"; initData encrypts it
     * into enCompanyId for uploads.
     */
    private String companyId = "";
    private String enCompanyId;
    private TitleBar titleBar;
    /**
     * "1" shows the delete, add and authorize controls and allows deletion, "0" hides them; the
     * same value picks the empty-list toast.
     */
    private String islegalperson;
    /**
     * Parallel to bitmapList by index; it is also passed whole to SealImpowerActivity as a
     * parcelable list.
     */
    private ArrayList<SealBean.SealBeanData> sealBeanList = new ArrayList<>();
    private List<Bitmap> bitmapList = new ArrayList<>();
    // How many seal images have loaded or failed since initSealImg started them.
    private int sealImgCount;
    /**
     * 1 means selection mode: the title changes, editing controls are hidden and tapping a seal
     * returns it as the activity result.
     */
    private int type = 0;
    /**
     * AES key read from stored user info in initData and used for every encrypt and decrypt in
     * this class.
     */
    private String key;


    /**
     * Only message code 0 is handled: one finished or failed seal image, with its seal index in
     * arg1.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0:
                    // arg1 is the seal's index, so each bitmap lands beside its own seal whatever
                    // order the images finish in. A failed image (obj null) stays null.
                    Bitmap bitmap = FileUtils.getImageToChangeWhite((Bitmap) msg.obj);
                    bitmapList.set(msg.arg1, bitmap);

                    // 所有公章图片加载完成后一次性添加
                    if (++sealImgCount == sealBeanList.size()) {
                        // This runs only once, when every image has loaded or failed, so the view
                        // gets every seal in one batch. Element i pairs bitmapList[i] with
                        // sealBeanList[i].
                        LinkedList<DragSealLinearView.ImageTagElement> elements = new LinkedList<>();
                        for(int i = 0; i < bitmapList.size(); i++){
                            elements.add(new DragSealLinearView.ImageTagElement(bitmapList.get(i), sealBeanList.get(i).getId(), sealBeanList.get(i).getSealName(), sealBeanList.get(i).getIsOnOff()));
                        }

                        drag_ll.addMutilItemView(elements);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seal_manage;
    }

    @Override
    protected void initView() {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        drag_ll = findViewById(R.id.drag_lv);
        titleBar = findViewById(R.id.title_bar);
        btn_impower_manage = findViewById(R.id.btn_impower_manage);

        // Dragging is switched off and the view is given two items per row and ten rows.
        drag_ll.setDisableDrag(true);
        drag_ll.setMaxRowsItemCount(2);
        drag_ll.setMaxRows(10);
        drag_ll.setOnAddClickListener(new DragSealLinearView.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // Item 0 starts the online creation flow at SealRuleActivity, which ends with a
                // CreateSealEvent; item 1 picks an image and uploads it.
                new MenuDialog.Builder(SealManageActivity.this)
                        .setList(R.string.online_create, R.string.gz_img)
                        .setListener((MenuDialog.OnListener<String>) (dialog, position, data) -> {
                            if (position == 0){
                                startActivity(new Intent(SealManageActivity.this, SealRuleActivity.class));
                            }else if (position == 1){
                                selectAndCompressPic();
                            }
                        })
                        .setGravity(Gravity.BOTTOM)
                        .setAnimStyle(BaseDialog.ANIM_BOTTOM)
                        .show();
            }
        });
        drag_ll.setOnListenerr(new DragSealLinearView.OnListener() {
            @Override
            public void ondelect(int position) {
                // Only a legal person can delete: the server delete is sent first, then the seal
                // and its bitmap are removed from both lists together. Walking the two iterators
                // in step keeps the remaining entries aligned by index.
                if ("1".equals(islegalperson)){
                    String sealId = sealBeanList.get(position).getId();

                    deleteSeal(sealId);

                    Iterator<SealBean.SealBeanData> iterator = sealBeanList.iterator();
                    Iterator<Bitmap> bitmapIterator = bitmapList.iterator();
                    while (iterator.hasNext() && bitmapIterator.hasNext()){
                        SealBean.SealBeanData next = iterator.next();
                        Bitmap bitmap = bitmapIterator.next();
                        if (next.getId() == sealId){
                            iterator.remove();
                            bitmapIterator.remove();
                            break;
                        }
                    }

                }
            }
        });
        drag_ll.setOnItemViewListener(new DragSealLinearView.OnItemViewListener() {
            @Override
            public void onItemClick(View view, Object obj) {

                // In selection mode obj is the tapped seal's id. A seal whose isOnOff is 0 only
                // shows an under-review toast. Any other matching seal returns its bitmap, wrapped
                // in an ImageBinder, and its id with RESULT_OK, then closes. With no match nothing
                // happens.
                if (type ==1){
                    String sealId = "";
                    if (obj != null){
                        sealId = (String) obj;
                    }

                    for (int i = 0; i < sealBeanList.size();i++){
                        if (sealId.equals(sealBeanList.get(i).getId())){
                            if (sealBeanList.get(i).getIsOnOff() == 0){
                                Toast.makeText(SealManageActivity.this, "公章审核中", Toast.LENGTH_SHORT).show();
                                return;
                            }else {
                                Bitmap sealBitmap = bitmapList.get(i);
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putBinder("sealImg", new ImageBinder(sealBitmap));
                                bundle.putString("id", sealId);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                                return;
                            }
                        }
                    }

                    return;
                }
            }

            @Override
            public void onAddItem(View view, Object obj) {

            }
        });

        setOnClickListener(btn_impower_manage);

        getSealInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 指定在主线程接收事件
     *
     * @param event 创建公章事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CreateSealEvent event) {
        // The view is emptied first because the fetch and the handler add every seal again.
        drag_ll.removeAllItemView();
        getSealInfo();
    }

    @Override
    protected void initData() {

        if (!TextUtils.isEmpty(getString("companyId"))) {
            companyId = getString("companyId");
        }
        type = getInt("type");
        if (type == 1){
            titleBar.setTitle("选择公章");
        }
        islegalperson = getString("islegal");
        // Selection mode hides the editing controls even for a legal person. An islegal value
        // other than "0" or "1" leaves the view's defaults untouched.
        if ("0".equals(islegalperson) || 1 == type){
            //非法人或选择公章时隐藏删除、添加和授权按钮
            drag_ll.setShowDelBtn(false);
            drag_ll.setShowAddImg(false);
            btn_impower_manage.setVisibility(View.GONE);
        }else if ("1".equals(islegalperson)){
            //法人显示
            drag_ll.setShowDelBtn(true);
            drag_ll.setShowAddImg(true);
            btn_impower_manage.setVisibility(View.VISIBLE);
        }

        // enCompanyId stays "" if encryption throws, and the upload then sends that empty value.
        enCompanyId = "";
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        try {
            enCompanyId = AESUtils.encryptToVO(companyId, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_impower_manage) {
            // Authorization needs at least one loaded seal; the list and the plain companyId go to
            // SealImpowerActivity.
            if (KVUtils.isEmpty(sealBeanList)) {
                toast("请先添加公章");
                return;
            }
            Intent intent = new Intent(mInstance, SealImpowerActivity.class);
            intent.putParcelableArrayListExtra("sealBean", sealBeanList);
            intent.putExtra("companyId", companyId);
            startActivity(intent);
        }
    }

    // 获取公章信息
    private void getSealInfo() {

        // Each list entry is an encrypted JSON string, decrypted with key and parsed into a
        // SealBeanData. Both lists are cleared only when the new list is non-empty. An empty list
        // leaves the old data and shows a toast chosen by islegalperson. If any entry fails to
        // decrypt or parse, the loop stops, initSealImg is not called and no images load.
        EasyHttp.post(this)
                .api(new GetSealApi())
                .request(new HttpCallback<HttpData<SealBean>>(this) {


                    @Override
                    public void onSucceed(HttpData<SealBean> result) {
                        if (result == null || result.getBody() == null)return;
                        SealBean bean = result.getBody();


                        if (!KVUtils.isEmpty(bean.getList())) {
                            sealBeanList.clear();
                            bitmapList.clear();
                            try {
                                for (int i = 0; i < bean.getList().size(); i++) {

                                    String sealbean = AESUtils.decryptToVO(bean.getList().get(i), key);
                                    SealBean.SealBeanData data = new Gson().fromJson(sealbean, SealBean.SealBeanData.class);

                                    // The regex "\\\\" matches one backslash, so a path such as
                                    // a\b\c.png becomes a/b/c.png before StringUtils.isHttp is
                                    // applied.
                                    if (data.getSeal().contains("\\")){
                                        data.setSeal(StringUtils.isHttp(data.getSeal().replaceAll("\\\\","/")));
                                    }
                                    sealBeanList.add(data);
                                }

                                initSealImg();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if ("0".equals(islegalperson)){
                                toast("暂无公章，请联系公司法人进行公章授权");
                            }else if ("1".equals(islegalperson)){
                                toast("暂无公章，请到公章管理界面添加公章");
                            }

                        }
                    }
                });
    }

    private void initSealImg() {

        // The counter is reset for this batch. bitmapList must already be empty, as getSealInfo
        // makes it, because one null slot is appended per seal.
        sealImgCount = 0;
        for (int i = 0; i < sealBeanList.size(); i++) {
            // Each seal's place waits for its image; the handler fills it at index i.
            bitmapList.add(null);
            int finalI = i;
            GlideApp.with(mInstance).asBitmap()
                    .load(StringUtils.isHttp(sealBeanList.get(i).getSeal()))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Message message = new Message();
                            message.what = 0;
                            message.obj = resource;
                            message.arg1 = finalI;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failed image still counts (obj null), so the other seals are shown.
                            handler.sendMessage(handler.obtainMessage(0, finalI, 0));
                        }
                    });
        }
    }

    /**
     * Only the first selected image is used. Luban leaves images under 100 KB uncompressed, and
     * the filter keeps GIFs and empty paths out of compression. A progress dialog covers the
     * compression, and the result goes straight to uploadSealImg.
     */
    private void selectAndCompressPic() {

        ImageSelectActivity.start(mInstance, new ImageSelectActivity.OnPhotoSelectListener() {

            @Override
            public void onSelected(List<String> data) {
                if (data!=null && data.size()>0){
                     //压缩照片
                    Luban.with(mInstance)
                            .load(data.get(0))
                            .ignoreBy(100)
                            .setTargetDir(FileUtils.createCameraDirsAddress())
                            .filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            })
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    showDialog();
                                }

                                @Override
                                public void onSuccess(File file) {
                                    hideDialog();
                                    uploadSealImg(file);

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On a compression error the dialog is hidden and nothing is
                                    // uploaded.
                                    hideDialog();
                                }
                            }).launch();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void deleteSeal(String sealId) {
        // The plain id is sent if encryption throws. The callback overrides nothing, so the
        // response is not handled here, and the caller has already updated the local lists.
        String encryptSealId = sealId;
        try {
            encryptSealId = AESUtils.encryptToVO(sealId, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new DeleteSealApi()
                        .setCachetid(encryptSealId))
                .request(new HttpCallback<HttpData<Void>>(this) {


                });
    }

    private void uploadSealImg(File file) {
        // The file name is encrypted for the request and falls back to the plain name if
        // encryption throws.
        String fileName = file.getName();
        Log.d(TAG, "uploadSealImg: " + fileName);
        String encryptName = fileName;
        try {
            encryptName = AESUtils.encryptToVO(fileName, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The file body from AESUtils.getFileBody is written as text, minus the first character of
        // the list's string form, into a new temp file. That temp file, not the compressed image,
        // is uploaded, and only if the write succeeds.
        List<String> base64List = AESUtils.getFileBody(key, file);
        File tempFile = new File(FileUtils.createCameraAddress());
        boolean success = FileUtils.string2File(base64List.toString().substring(1,base64List.toString().length()), tempFile.getAbsolutePath());
        if (success) {
            EasyHttp.post(this)
                    .api(new UploadSealApi()
                            .setCachet(tempFile)
                            .setOfficeid(enCompanyId)
                            .setFileName(encryptName))
                    .request(new HttpCallback<HttpData<UploadSealBean>>(this) {

                        @Override
                        public void onSucceed(HttpData<UploadSealBean> result) {

                            if (result == null || result.getBody() == null) return;
                            UploadSealBean bean = result.getBody();

                            try {
                                // The response fields are encrypted, so the id and URL are
                                // decrypted first.
                                String sealId = AESUtils.decryptToVO(bean.getCachetid(), key);
                                String imgUrl = AESUtils.decryptToVO(bean.getSealimg(), key);

                                SealBean.SealBeanData tempSealBean = new SealBean.SealBeanData();
                                tempSealBean.setId(sealId);
                                if (imgUrl.contains("\\")){
                                    tempSealBean.setSeal(StringUtils.isHttp(imgUrl.replaceAll("\\\\","/")));
                                }else{
                                    tempSealBean.setSeal(StringUtils.isHttp(imgUrl));
                                }


                                // The new seal is appended to both lists together. Its bitmap
                                // comes from the local compressed file rather than the returned
                                // URL and is whitened the same way the handler whitens downloads.
                                // It is added with an empty name and an on/off value of 0.
                                sealBeanList.add(tempSealBean);
                                Bitmap bitmap = FileUtils.getFileBitmap(file.getAbsolutePath());
                                Bitmap bitmapWhite = FileUtils.getImageToChangeWhite(bitmap);
                                bitmapList.add(bitmapWhite);
                                drag_ll.addItemView(bitmapWhite, sealId, "",0);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
        }
    }

}
