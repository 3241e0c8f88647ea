package com.dorsavia.lianhuacertification.jobs;

import com.cuieney.sdk.rxpay.RxPay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import io.reactivex.Flowable;

/**
 * For tests only: the user completes the WeChat or Alipay payment while {@link #paid} is set;
 * otherwise the payment stand-in's own answer (unpaid) stands.
 */
@Implements(RxPay.class)
public class PaidRxPay {

    static volatile boolean paid;

    @Implementation
    protected Flowable<Boolean> requestWXpay(String json) {
        return Flowable.just(paid);
    }

    @Implementation
    protected Flowable<Boolean> requestAlipay(String orderInfo) {
        return Flowable.just(paid);
    }
}
