/*
 * One process-wide instance keeps the EditText last passed to attachToEditText; every listener it
 * hands out reads that field at click time, so the target can change without rebuilding the grids.
 */
package com.garmefen.chat.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * 表情面板点击与输入框的联动：各表情页的网格用同一个点击监听，点到表情文字就插入到光标处，点到最后一格（删除键）就删除一个字符
 */
public class GlobalOnItemClickManagerUtils {

    private static GlobalOnItemClickManagerUtils instance;
    private EditText mEditText;

    public static synchronized GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalOnItemClickManagerUtils();
        }
        return instance;
    }

    public void attachToEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * 表情网格的点击监听：网格适配器的条目为表情文字（String），最后一格为删除键
     */
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks made before attachToEditText are ignored.
                if (mEditText == null) {
                    return;
                }
                // Example: a page with 5 emojis plus delete has count 6, so position 5 deletes.
                if (position == parent.getAdapter().getCount() - 1) {
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    String emotion = String.valueOf(parent.getAdapter().getItem(position));
                    // Insertion happens at the selection start, leaving any selected range in
                    // place after the new emoji, and the cursor moves just past the inserted text.
                    int start = mEditText.getSelectionStart();
                    mEditText.getText().insert(start, emotion);
                    mEditText.setSelection(start + emotion.length());
                }
            }
        };
    }
}
