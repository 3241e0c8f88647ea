/*
 * Supplies the host from AppConfig, an empty base path and form-encoded bodies for requests using
 * this server setting.
 */
package com.dorsavia.lianhuacertification.http.server;

import com.dorsavia.lianhuacertification.other.AppConfig;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

/**
 * desc   : 正式环境（地址取自 config.xml 的 server_url）
 */
public class ReleaseServer implements IRequestServer {

    @Override
    public String getHost() {
        return AppConfig.getIp();
    }

    @Override
    public String getPath() {
        // Empty, so each request's getApi path follows the host directly.
        return "";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
}
