/*
 * A generic holder over a raw BaseViewHolder that keeps the inflated row as its convert view. It
 * binds nothing, leaving callers to fill the view themselves through getConvertView.
 */
package com.garmefen.maker.holder;

import android.view.View;

import com.garmefen.maker.adapter.MultiTypeAdapter;

public class ViewHolder extends BaseViewHolder {
    private View mConvertView;

    public ViewHolder(View itemView) {
        super(itemView);
        this.mConvertView = itemView;
    }

    public static ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public void onBindViewHolder(Object item, int position, MultiTypeAdapter adapter) {

    }
}
