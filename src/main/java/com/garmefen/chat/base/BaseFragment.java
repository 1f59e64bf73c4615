/*
 * Base fragment adding a short-toast helper.
 */
package com.garmefen.chat.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * 聊天模块Fragment基类
 */
public class BaseFragment extends Fragment {

    protected void toastShow(String msg) {
        // Needs an attached fragment, since getContext() returns null otherwise.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
