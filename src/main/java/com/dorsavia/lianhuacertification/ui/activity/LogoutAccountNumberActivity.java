/*
 * Shows one button that asks the user to confirm a warning in a dialog. On confirm, it closes this
 * screen and opens LogoutAccountNumberInformationActivity.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.ui.dialog.MessageDialog;

/**
 * 注销账号
 */
public class LogoutAccountNumberActivity extends MyActivity  {
  private AppCompatButton btnLogoutAccountNumber;

  @Override
  protected void initView() {
    btnLogoutAccountNumber = findViewById(R.id.btn_logout_account_number);
    setOnClickListener(btnLogoutAccountNumber);
  }

  @Override
  protected void initData() {

  }

  @SingleClick
  @Override
  public void onClick(View v) {
    if(v == btnLogoutAccountNumber){
      // The dialog's confirm listener calls finish() before startActivity(), so this screen does
      // not stay under the next one. Cancel has an empty body, so the dialog closes and the user
      // stays here.
      new MessageDialog.Builder(this)
              .setMessage("注销账号后将无法找回账号")
              // 确定按钮文本
              .setConfirm(getString(R.string.common_confirm))
              .setCancel(getString(R.string.common_cancel))
              .setListener(new MessageDialog.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
              finish();
              startActivity(LogoutAccountNumberInformationActivity.class);
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                }
              })
              .show();


    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_logout_account_number;
  }
}
