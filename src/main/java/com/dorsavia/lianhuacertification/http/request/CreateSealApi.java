/*
 * Request that sends a list of digest message maps to client/phoneMerge. It implements both the
 * server and API interfaces, so the host, the empty path, the endpoint and the JSON body type all
 * come from this class.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyApplication;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

import java.util.List;
import java.util.Map;

public class CreateSealApi implements IRequestServer, IRequestApi {

    private List<Map<String, Object>> digestMessages;

    public CreateSealApi setDigestMessages(List<Map<String, Object>> digestMessages) {
        this.digestMessages = digestMessages;
        return this;
    }

    @Override
    public BodyType getType() {
        // BodyType.JSON sends the digest message list as a JSON body instead of form fields.
        return BodyType.JSON;
    }

    @Override
    public String getHost() {
        // The host is read from the cloud_seal_url string resource through MyApplication's context
        // on every call; it is not cached.
        return MyApplication.getContext().getString(R.string.cloud_seal_url);
    }

    @Override
    public String getPath() {
        return "";
    }

    @Override
    public String getApi() {
        return "client/phoneMerge";
    }
}
