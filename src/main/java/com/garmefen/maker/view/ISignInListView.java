/*
 * Sign-in list screen contract. It takes SignInInfo lists and single records, the result of a
 * repeated sign-in, and success or failure messages.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.SignInInfo;

import java.util.List;

/**
 * 签到list接口
 */

public interface ISignInListView extends IBaseInterfacesView {
    void bindDataList(List<SignInInfo> list);

    void bindStudentInfoList(SignInInfo info);

    /**
     * The int position comes with the record so that one list row can be updated.
     */
    void reSignSuccess(SignInInfo info, int position);

    void signActionSuccess(String msg);

    void signActionFailure(String msg);
}
