/*
 * Binds one classmate in a class roster: the avatar image, the real name, and the avatar path kept
 * as the name view's tag. The constructor fetches a SharedFileUtils instance through the app-wide
 * context. Each bind uses it to compare the row's student id with the stored current student id,
 * and only rows for other students are handed to the adapter's item listener. A private helper
 * masks a name for display.
 */
package com.garmefen.maker.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.SchoolSpectrumDetailsInfo;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.utils.SharedFileUtils;
import com.garmefen.maker.view.CircleImageView;

/**
 * 班级系谱类
 */
public class MyClassSystemViewHolder extends BaseViewHolder<SchoolSpectrumDetailsInfo.SchoolmateBean> {
    public CircleImageView civAvatar; // 班级系谱头像
    public TextView tvName; // 班级系谱姓名
    public LinearLayout llItem; // 班级系谱条目
    private SharedFileUtils sharedFileUtils;
    public ImageView imgChat;

    public MyClassSystemViewHolder(View itemView) {
        super(itemView);
        civAvatar = (CircleImageView) itemView.findViewById(R.id.civ_avatar_imcs);
        tvName = (TextView) itemView.findViewById(R.id.tv_name_imcs);
        llItem = (LinearLayout) itemView.findViewById(R.id.ll_imcs);
        imgChat = (ImageView)itemView.findViewById(R.id.imgChat);
        sharedFileUtils = SharedFileUtils.getInstance(AppStackUtils.getInstance().getContext());
    }


    @Override
    public void onBindViewHolder(SchoolSpectrumDetailsInfo.SchoolmateBean info, int position, MultiTypeAdapter adapter) {
        ImageUtils.loadImage(adapter.getContext(),info.getStudent_avatar(), civAvatar);
        tvName.setText(info.getStudent_realname());
        tvName.setTag(info.getStudent_avatar());//保存头像路径
        //如果当前条目说本人则不进行点击监听，并且隐藏掉图标
        if (info.getStudent_id().equals(sharedFileUtils.getStudentId())){
            imgChat.setVisibility(View.GONE);
        }else {
            imgChat.setVisibility(View.GONE);
            adapter.addItemListener(llItem,position,info);
        }
    }

    /**
     * 姓名替换
     * @param name
     * @return
     */
    private String replace(String name){
        String strContent = name;
        // A null or empty name comes back unchanged, and so does a one-character name. A longer
        // name becomes stars for all but its last character, so "abc" gives "**c".
        if (!TextUtils.isEmpty(name) && name!=null){
            if (name.length() == 1){ // 名字是一个字
                strContent = name;
            }else { // 名字是两个字或两个字以上
                StringBuffer sb = new StringBuffer();
                for (int i = 0;i<name.length()-1;i++){
                    sb.append("*");
                }
                String s = sb.append(name.charAt(name.length() - 1)).toString();
                strContent = s;
            }
        }
        return strContent;
    }
}
