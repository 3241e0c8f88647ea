/*
 * Request that also supplies its own server, which no other request here does. The host comes from
 * the cloud_seal_url string resource, the path is empty, and the body is sent as JSON, so the
 * nested map and list fields go out as JSON objects and arrays. Its four fields, an app id,
 * document info, signing messages and a certificate, are set through setters that return this.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyApplication;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

import java.util.List;
import java.util.Map;

public class GetSignFileDataApi implements IRequestServer, IRequestApi {

    @Override
    public BodyType getType() {
        // 配置请求体类型为 JSON
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "client/phoneHash";
    }

    @Override
    public String getHost() {
        // Reads the resource through the application context, so MyApplication must have its
        // context ready when the host is read.
        return MyApplication.getContext().getString(R.string.cloud_seal_url);
    }

    @Override
    public String getPath() {
        // An empty path leaves the request URL as the host followed directly by client/phoneHash.
        return "";
    }

    /** appId */
    private String appId;
    /** 文档信息 */
    private Map<String,Object> documentInfo;
    /** 签署信息 */
    private List<Map<String,Object>> clientSignMessages;
    /** 签名证书 */
    private String signCert;

    public GetSignFileDataApi setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public GetSignFileDataApi setDocumentInfo(Map<String,Object> documentInfo) {
        this.documentInfo = documentInfo;
        return this;
    }

    public GetSignFileDataApi setClientSignMessages(List<Map<String,Object>> clientSignMessages) {
        this.clientSignMessages = clientSignMessages;
        return this;
    }

    public GetSignFileDataApi setSignCert(String signCert) {
        this.signCert = signCert;
        return this;
    }
}
