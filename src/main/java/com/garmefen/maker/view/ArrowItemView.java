/*
 * Builds one row of a form, with a star marker, a left title, a content text with a hint, and an
 * arrow, all filled from XML attributes when the view is built; callers read or set the content
 * text through getTv_content.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;

/**
 * 可设置一个带箭头指示的View
 */

public class ArrowItemView extends LinearLayout{
    private boolean star_visible;
    private boolean arrow_visible;
    private String left_title;
    private String hint_content;
    private String title_width;
    private ImageView iv_view_star,iv_arrow;
    private TextView tv_item_left_title,tv_content;
    private Context mContext;
    public ArrowItemView(Context context) {
        this(context,null);
    }

    public ArrowItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ArrowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        mContext=context;
        View.inflate(context, R.layout.view_arrow_item,this);
        // Attributes are read by position in the ArrowItemView styleable, with both markers
        // visible when unset and the strings null when unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrowItemView);
        star_visible = typedArray.getBoolean(4,true);
        left_title= typedArray.getString(2);
        hint_content= typedArray.getString(1);
        title_width= typedArray.getString(3);
        arrow_visible= typedArray.getBoolean(0,true);
        typedArray.recycle();
        initView();
    }
    private void initView() {

        iv_view_star= (ImageView) findViewById(R.id.iv_view_star);
        tv_item_left_title= (TextView) findViewById(R.id.tv_item_left_title);
        tv_content= (TextView) findViewById(R.id.tv_content);
        iv_arrow= (ImageView) findViewById(R.id.iv_arrow);

        // A hidden marker is INVISIBLE rather than GONE, so it still takes its space in the row.
        iv_view_star.setVisibility(star_visible ? View.VISIBLE : View.INVISIBLE);
        iv_arrow.setVisibility(arrow_visible ? View.VISIBLE : View.INVISIBLE);
        tv_item_left_title.setText(left_title);
        tv_content.setHint(hint_content);
    }

    public TextView getTv_content() {
        return tv_content;
    }
}
