/*
 * Holds only the separator view found in the item view, for rows that need no data binding.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garmefen.maker.R;

public class NavMenuLineViewHolder extends RecyclerView.ViewHolder {

    public View separetor;

    public NavMenuLineViewHolder(View itemView) {
        super(itemView);
        separetor=itemView.findViewById(R.id.separetor);
    }
}
