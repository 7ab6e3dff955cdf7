/*
 * Builds the attachment upload address by joining the host base with a fixed path.
 */
package com.melledex.mimaijinfu.utils.camera;

/**请求网络地址的工具类
 */

public class RequestUrl {
    private static final String test = "https://test.api.example/";//测试服
    private static final String host = test;

    //上传附件
    public static final String upload = host + "designapi/vOrder/upload";
}
