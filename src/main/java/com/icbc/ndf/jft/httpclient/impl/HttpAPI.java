package com.icbc.ndf.jft.httpclient.impl;

/**
 * 网络请求接口
 */
public interface HttpAPI {

    /**
     * 表单方式POST请求
     *
     * @param url    请求地址
     * @param params 请求参数 k=v&k=v
     * @return 响应内容, 失败时为null
     */
    String requstPost(String url, String params);

}
