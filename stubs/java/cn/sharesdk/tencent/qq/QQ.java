// Stand-in for ShareSDK (cn.sharesdk): the QQ platform; share completes when the QQ client (com.tencent.mobileqq) is installed, otherwise reports QQClientNotExistException.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String clientPackage() {
        return "com.tencent.mobileqq";
    }

    @Override
    protected Throwable clientNotExist() {
        return new QQClientNotExistException();
    }
}
