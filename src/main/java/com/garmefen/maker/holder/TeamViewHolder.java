/*
 * Binds one team member entry to a list row. The constructor looks up the name, role, intro and
 * avatar views once, and onBindViewHolder fills them from a TeamInfo each time the adapter reuses
 * the row.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.TeamInfo;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.view.CircleImageView;

public class TeamViewHolder extends BaseViewHolder<TeamInfo> {
    public TextView tvName;
    public TextView tvRole;
    public TextView tvContent;
    public CircleImageView imgAvatar;

    public TeamViewHolder(View itemView) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvRole = (TextView) itemView.findViewById(R.id.tvRole);
        tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        imgAvatar = (CircleImageView) itemView.findViewById(R.id.imgAvatar);
    }

    @Override
    public void onBindViewHolder(TeamInfo item, int position, MultiTypeAdapter adapter) {
        tvName.setText(item.getName());
        tvRole.setText(item.getPost());
        tvContent.setText(item.getIntro());
        // The adapter supplies the Context for loading the avatar image, so the holder keeps no
        // Context of its own.
        ImageUtils.loadImage(adapter.getContext(), item.getHead_img(), imgAvatar);
    }
}
