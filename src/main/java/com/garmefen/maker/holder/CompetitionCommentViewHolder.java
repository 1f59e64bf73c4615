/*
 * Binds one CompetitionCommentInfo. It loads the commenter's avatar through ImageUtils using the
 * adapter's context, then fills the name, school, content and a prefixed time label. No listener
 * is registered for this row.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.CompetitionCommentInfo;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.view.CircleImageView;

public class CompetitionCommentViewHolder extends BaseViewHolder<CompetitionCommentInfo> {

    public CircleImageView imgAvatar;
    public TextView tvName, tvSchoolName, tvContent, tvTime;

    public CompetitionCommentViewHolder(View itemView) {
        super(itemView);
        imgAvatar = (CircleImageView) itemView.findViewById(R.id.imgAvatar);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvSchoolName = (TextView) itemView.findViewById(R.id.tvSchoolName);
        tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
    }


    @Override
    public void onBindViewHolder(CompetitionCommentInfo data, int position, MultiTypeAdapter adapter) {
        // The adapter supplies the Context that the image loader needs, because the holder keeps
        // none of its own.
        ImageUtils.loadImage(adapter.getContext(), data.getStudent_avatar(), imgAvatar);
        tvName.setText(data.getStudent_realname());
        tvSchoolName.setText(data.getSchool_name());
        tvContent.setText(data.getContent());
        // The prefix reads "posted at". The value from getAdd_time is appended as returned,
        // without any reformatting.
        tvTime.setText("发表于 " + data.getAdd_time());
    }
}
