// Stand-in for RxPay (com.cuieney.sdk.rxpay), the WeChat and Alipay payment library, which is not
// served here and needs the payment apps and a merchant account. Written from ContractPayActivity,
// CheckPayActivity, CompanyRechargeActivity and MyPurseActivity.
//
// It answers unpaid (false), always. testPaid is a switch that ONLY TESTS may set, to stand for a
// payment the user completed; the app's own code never sets it.
package com.cuieney.sdk.rxpay;

import android.app.Activity;

import io.reactivex.Flowable;

public class RxPay {

    /** Only tests may set this. */
    public static volatile boolean testPaid = false;

    public RxPay(Activity activity) {
    }

    /**
     * @param json the WeChat pay parameters as JSON
     */
    public Flowable<Boolean> requestWXpay(String json) {
        return Flowable.just(testPaid);
    }

    /**
     * @param orderInfo the Alipay order string
     */
    public Flowable<Boolean> requestAlipay(String orderInfo) {
        return Flowable.just(testPaid);
    }
}
