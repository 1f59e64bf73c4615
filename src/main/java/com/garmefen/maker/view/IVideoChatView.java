package com.garmefen.maker.view;

/**
 * Function:招聘视频聊天的界面视图接口
 */

public interface IVideoChatView extends IBaseInterfacesView {
}
