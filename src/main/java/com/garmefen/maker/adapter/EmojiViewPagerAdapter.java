/*
 * Builds every emoji page up front in the constructor. The emoji array from
 * EaseDefaultEmojiconDatas is cut into pages of 20, and each page is a seven-column GridView whose
 * last cell is a delete key. The pager then only attaches and detaches these stored views. Item
 * clicks on each grid are passed as EaseEmojicon objects to the listener set through
 * setEmojiClickListener.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmefen.maker.R;
import com.garmefen.maker.utils.CommonUtils;
import com.garmefen.maker.utils.easeui.EaseDefaultEmojiconDatas;
import com.garmefen.maker.utils.easeui.EaseEmojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiViewPagerAdapter extends PagerAdapter {

    private final String TAG="EmojiViewPagerAdapter";
    /**
     * Source emojis, set once in the constructor. dealEmojiList reads this field, so it must be
     * assigned before the pages are built.
     */
    private EaseEmojicon[] mEmojis;
    private Context context;
    /**
     * Prebuilt grid views, one per page; getCount returns its size.
     */
    private List<View> mPagers;

    public EmojiViewPagerAdapter(Context context) {
        this.context = context;
        mEmojis=EaseDefaultEmojiconDatas.getData();
        mPagers=dealEmojiList();
    }


    @Override
    public int getCount() {
        return mPagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view== object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Pages are not created here but taken from the list built in the constructor. destroyItem
        // removes the view from the container, so the same view can be added again later.
        View view=mPagers.get(position);
        if (view!=null){
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 处理表情列表
     * @return List<View>
     */
    private List<View> dealEmojiList(){
        if (mEmojis==null||mEmojis.length<=0){
            return null;
        }
        List<View> viewPagerList = new ArrayList<>();
        int columns = 7; // 表情列数
        int rows = 3; // 表情行数
        // Each full page holds rows * columns - 1 = 20 emojis, leaving the last cell for the
        // delete key. With 45 emojis, (45 - 1) / 20 = 2, and the loop runs from 0 to 2, so it builds
        // three pages.
        int page = (mEmojis.length - 1) / (rows * columns - 1);
        for (int i=0;i<=page;i++){
            GridView gridView = new GridView(context);
            gridView.setNumColumns(columns);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置背景色透明
            // A cache color hint of 0 is transparent, which matches the transparent selector.
            gridView.setCacheColorHint(0);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setGravity(Gravity.CENTER);

            EaseEmojicon[] gridData = null;
            if (i == 0) {
                // The first page has 21 cells. The first 20 emojis are copied in, and the last
                // cell is kept for the delete key.
                gridData = new EaseEmojicon[columns * rows];
                System.arraycopy(mEmojis, i * (columns * rows - 1), gridData, 0, gridData.length - 1);
            } else {
                // With 45 emojis, page 2 gets min(20, 45 - 40) + 1 = 6 cells: five emojis and the
                // delete key.
                gridData = new EaseEmojicon[Math.min(columns * rows - 1, mEmojis.length - i * (columns * rows - 1)) + 1];
                // Later pages take up to 20 emojis from offset i * 20, plus one cell for the delete key.
                System.arraycopy(mEmojis, i * (columns * rows - 1), gridData, 0, gridData.length - 1);
            }
            // 这一块加一个删除按钮
            EaseEmojicon emojicon = new EaseEmojicon(R.drawable.ic_backspace, "del", EaseEmojicon.Type.DELETE);
            // The delete key fills the final cell of every page, so on a short last page it comes
            // right after the emojis.
            gridData[gridData.length - 1] = emojicon;

            EmojiGridViewAdapter emojiAdapter = new EmojiGridViewAdapter(context, gridData);
            gridView.setAdapter(emojiAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // The clicked item comes from the grid's adapter, so a tap on the delete key
                    // reaches the listener as an EaseEmojicon of type DELETE. The listener field
                    // is read at click time, so it may be set after the pages are built.
                    EaseEmojicon emojicon = (EaseEmojicon) parent.getAdapter().getItem(position);
                    if (mEmojiClickListener != null) {
                        mEmojiClickListener.onClick(emojicon);
                    }
                }
            });
            viewPagerList.add(gridView);
        }
        return viewPagerList;
    }

    /**
     * Parses emoji.json from assets as a JSON string array. It returns null when the file text is
     * empty and an empty array when parsing throws. The local array hides the field of the same
     * name, which stays unchanged.
     */
    private String[] getEmojiFromAssets(){
        String emojiJson= CommonUtils.getFromAssets(context,"emoji.json");
        if (TextUtils.isEmpty(emojiJson)){
            Log.i(TAG, "getEmojiFromAssets: 读取文件失败");
            return null;
        }
        String[] mEmojis=new String[0];
        Gson gson=new Gson();
        try {
            mEmojis= gson.fromJson(emojiJson, new TypeToken<String[]>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return mEmojis;
    }

    private EmojiClickListener mEmojiClickListener;

    public void setEmojiClickListener(EmojiClickListener mEmojiClickListener) {
        this.mEmojiClickListener = mEmojiClickListener;
    }

    public interface EmojiClickListener{
        void onClick(EaseEmojicon emojicon);
    }
}
