package com.garmefen.maker.view;

import com.garmefen.maker.entity.MessageInfo;

import java.util.List;

/**
 * 功能：消息页面接口类
 */

public interface IMessageView extends IBaseInterfacesView {
    /**
     * 消息列表
     * @param list 数据源
     */
    void bindMessageList(List<MessageInfo> list);

    /**
     * 消息详情
     * @param messageInfo 消息对象
     */
    void bindMessageDetail(MessageInfo messageInfo);
    /**
     * 设置所有的消息已读成功
     * **/
    void setAllReadSuccess();
    /**
     * 求职请求状态回复成功
     * **/
    void operateResumeRequestSuccess(String msg);
}
