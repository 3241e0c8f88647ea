package com.dorsavia.lianhuacertification.http.server;

/**
 * desc   : 测试环境（与正式环境同一个地址设置）
 */
public class TestServer extends ReleaseServer {
}
