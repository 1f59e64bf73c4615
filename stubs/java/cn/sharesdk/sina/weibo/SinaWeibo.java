// Stand-in for ShareSDK (cn.sharesdk): the Weibo platform; share completes when the Weibo client (com.sina.weibo) is installed, otherwise reports a plain error.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String clientPackage() {
        return "com.sina.weibo";
    }

    @Override
    protected Throwable clientNotExist() {
        return new Throwable("未安装微博客户端");
    }
}
