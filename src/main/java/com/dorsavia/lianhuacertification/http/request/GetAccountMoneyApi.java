/*
 * Parameterless request whose only content is the my/getusermoney endpoint path.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetAccountMoneyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "my/getusermoney";
    }
}
