/*
 * Contract for the chat-detail screen: it receives the current account and the status of a send.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.BaseResultStatus;

public interface IChatDetailView extends IBaseInterfacesView {
    void locateCurrentUser(AccountInfo accountInfo);

    void judgeIsSendSuccess(BaseResultStatus baseResultStatus);
}
