/*
 * Collects a reason for a contract and posts it to the server together with the contract id.
 * `startActivity` puts the id into the launching Intent and `initData` reads it back along with
 * the stored "key". `initView` must bind the views before `onClick` can compare against
 * `btnSaveCommit`. On a tap, `onClick` checks the input, passes both values through
 * `AESUtils.encryptToVO` and sends them with `ContractReturnApi`. On success it broadcasts
 * `ContractSignFinishEvent` and opens `HomeActivity`.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.ContractSignFinishEvent;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.ContractReturnApi;
import com.dorsavia.lianhuacertification.other.AESUtils;

import org.greenrobot.eventbus.EventBus;

public class ContractReturnActivity extends MyActivity {

    @BindView(R.id.et_return_input)
    AppCompatEditText etReturnInput;
    @BindView(R.id.btn_save_commit)
    AppCompatButton btnSaveCommit;

    private String contractId;
    private String key;

    /**
     * Stores the id under the "id" extra, the same name `initData` reads with `getString("id")`,
     * so both names must stay in step.
     */
    public static void startActivity(BaseActivity baseActivity, String id) {
        Intent intent = new Intent(baseActivity, ContractReturnActivity.class);
        intent.putExtra("id", id);
        baseActivity.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_return;
    }

    @Override
    protected void initView() {
        // Fields annotated with `@BindView` stay null until this call, so it has to run before
        // `btnSaveCommit` is handed to `setOnClickListener`.
        ButterKnife.bind(this);
        setOnClickListener(btnSaveCommit);
    }

    @Override
    protected void initData() {
        contractId = getString("id");
        // Read once per screen, this key is used for both the id and the reason in `onClick`.
        key = UserInfoUtils.getStringInfo(mInstance, "key");
    }

    @Override
    public void onClick(View view) {
        if (view == btnSaveCommit) {
            // An empty reason stops here with a toast, before any encryption or request.
            if (StringUtils.isEmpty(etReturnInput)) {
                toast("请输入撤回原因");
                return;
            }

            String id = contractId;
            String content = etReturnInput.getText().toString();

            try {
                // The encrypted values replace the plain ones, so the request carries only the
                // `encryptToVO` output.
                id = AESUtils.encryptToVO(id, key);
                content = AESUtils.encryptToVO(content, key);



                EasyHttp.post(this)
                        .api(new ContractReturnApi()
                                .setContent(content)
                                .setContractid(id))
                        .request(new HttpCallback<HttpData<Void>>(this) {
                            @Override
                            public void onSucceed(HttpData<Void> data) {
                                // Calling super keeps the base callback's own success handling
                                // before the screen-specific steps.
                                super.onSucceed(data);

                                // Subscribers to `ContractSignFinishEvent` elsewhere in the app
                                // are notified before navigation leaves this screen.
                                EventBus.getDefault().post(new ContractSignFinishEvent());
                                startActivity(
                                        HomeActivity.class);
                            }
                        });

            } catch (Exception e) {
                // Any exception from encryption or request setup lands here, so no request is sent
                // and the user gets no toast.
                e.printStackTrace();
            }

        }

    }
}
