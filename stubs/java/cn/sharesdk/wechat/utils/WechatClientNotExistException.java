// Stand-in for ShareSDK (cn.sharesdk): reported when no WeChat client app is installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
}
