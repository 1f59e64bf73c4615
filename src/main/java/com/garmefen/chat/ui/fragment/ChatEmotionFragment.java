/*
 * Builds the emoji panel: onCreateView slices the loaded emoji list into prebuilt GridViews kept
 * in pages, and an inline PagerAdapter adds and removes those same views as the user swipes.
 */
package com.garmefen.chat.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.google.gson.Gson;
import com.garmefen.chat.R;
import com.garmefen.chat.base.BaseFragment;
import com.garmefen.chat.util.GlobalOnItemClickManagerUtils;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天输入的表情页：assets/emoji.json 的表情按每页3行7列分页，每页最后一格为删除键，
 * 点击由 GlobalOnItemClickManagerUtils 插入到输入框
 */
public class ChatEmotionFragment extends BaseFragment {

    /**
     * 20 emojis plus the delete key fill 21 cells, exactly 3 rows of 7.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) inflater.inflate(R.layout.fragment_chat_emotion, container, false);
        List<String> emojis = readEmojis();
        AdapterView.OnItemClickListener listener = GlobalOnItemClickManagerUtils.getInstance(getContext()).getOnItemClickListener();
        final List<View> pages = new ArrayList<>();
        // Example: 45 emojis give pages starting at 0, 20 and 40, holding 20, 20 and 5 emojis; an
        // empty list gives no pages.
        for (int i = 0; i < emojis.size(); i += PAGE_SIZE) {
            // subList is copied into a new ArrayList because the list from Arrays.asList is
            // fixed-size, and adding the delete key to a view of it would throw
            // UnsupportedOperationException.
            List<String> items = new ArrayList<>(emojis.subList(i, Math.min(i + PAGE_SIZE, emojis.size())));
            // The delete key must stay last, since the shared listener treats the final adapter
            // position as delete.
            items.add("⌫");
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(7);
            gridView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_chat_emotion, items));
            gridView.setOnItemClickListener(listener);
            pages.add(gridView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object, so an identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Views are built once and reused: they are added on instantiate and removed on
                // destroy but never recreated.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return viewPager;
    }

    private List<String> readEmojis() {
        try {
            InputStreamReader reader = new InputStreamReader(getContext().getAssets().open("emoji.json"), "UTF-8");
            String[] emojis = new Gson().fromJson(reader, String[].class);
            reader.close();
            return Arrays.asList(emojis);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
