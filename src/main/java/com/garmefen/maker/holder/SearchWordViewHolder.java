/*
 * Caches the text view and its surrounding LinearLayout for one search-word item, found by their
 * item_search_word ids; it binds nothing itself.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;

public class SearchWordViewHolder extends RecyclerView.ViewHolder {

    public TextView tv;
    public LinearLayout ll;

    public SearchWordViewHolder(View itemView) {
        super(itemView);
        tv = (TextView) itemView.findViewById(R.id.item_search_word_tv);
        ll = (LinearLayout) itemView.findViewById(R.id.item_search_word_ll);
    }
}
