// Stand-in for ShareSDK (cn.sharesdk): the QZone platform; with no client app here, share reports QQClientNotExistException (of this package).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable clientNotExist() {
        return new QQClientNotExistException();
    }
}
