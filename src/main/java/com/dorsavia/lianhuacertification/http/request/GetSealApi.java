/*
 * Parameterless request that only names the office/selmyofficialseal endpoint.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class GetSealApi implements IRequestApi {

    @Override
    public String getApi() {
        return "office/selmyofficialseal";
    }
}
