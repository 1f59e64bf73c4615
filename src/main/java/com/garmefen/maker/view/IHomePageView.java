/*
 * Contract for the home page: it receives index data, push notices, an authentication prompt and a
 * refresh-complete signal.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.AccountLogInfo;
import com.garmefen.maker.entity.HomePageInfo;
import com.garmefen.maker.entity.PushMsgNoticeInfo;

public interface IHomePageView extends IBaseInterfacesView {
    void bindIndexData(HomePageInfo dataInfo);

    void showPushMsgNotice(PushMsgNoticeInfo info);

    void showAuthenticatedDialog(AccountLogInfo info);

    void onRefreshComplete();
}
