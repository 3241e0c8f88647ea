// Stand-in for RxPay (com.cuieney.sdk.rxpay), the WeChat and Alipay payment library, which is not
// served here and needs the payment apps and a merchant account. Written from ContractPayActivity,
// CheckPayActivity, CompanyRechargeActivity and MyPurseActivity.
//
// It answers unpaid (false), always.
package com.cuieney.sdk.rxpay;

import android.app.Activity;

import io.reactivex.Flowable;

public class RxPay {

    public RxPay(Activity activity) {
    }

    /**
     * @param json the WeChat pay parameters as JSON
     */
    public Flowable<Boolean> requestWXpay(String json) {
        return Flowable.just(false);
    }

    /**
     * @param orderInfo the Alipay order string
     */
    public Flowable<Boolean> requestAlipay(String orderInfo) {
        return Flowable.just(false);
    }
}
