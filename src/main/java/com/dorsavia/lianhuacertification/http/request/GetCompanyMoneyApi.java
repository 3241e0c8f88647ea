/*
 * Parameterless request that only names the walletAndInspect/getOfficeWalletMoney endpoint.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetCompanyMoneyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "walletAndInspect/getOfficeWalletMoney";
    }
}
