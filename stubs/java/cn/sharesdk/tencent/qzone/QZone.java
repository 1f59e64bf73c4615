// Stand-in for ShareSDK (cn.sharesdk): the QZone platform; share completes when the QQ client (com.tencent.mobileqq) is installed, otherwise reports QQClientNotExistException (of this package).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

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
