/*
 * Binds a competition project row from a CompetitionProjectInfo and can play a floating plus-one
 * animation. onBindViewHolder sets the cover, name, number, school, team and like count, then
 * branches on getIsProjectList. In a voting list it shows the vote area and sets the button's
 * label and enabled state from the project status. In a project list it hides the vote area and
 * shows the stage name instead. doAddOneAnimation runs separately from binding and reuses the
 * tvAddOne view.
 */
package com.garmefen.maker.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.CompetitionProjectInfo;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.ImageUtils;

public class VoteViewHolder extends BaseViewHolder<CompetitionProjectInfo> {

    public TextView tvAddOne;//加1动画
    public TextView tvName;//比赛项目名称
    public TextView tvNo;//编号
    public TextView tvSchool;//所属学校
    public TextView tvTeam;//项目团队成员
    public TextView tvStatus;//项目状态
    public TextView tvLikeNum;//点赞数
    public TextView tvVoteNum;//投票数
    public TextView btnVote;//投票
    public LinearLayout itemLayout;//item布局
    public RelativeLayout layoutVote;//投票布局
    public ImageView imgLike;//点赞按钮
    public ImageView imgLogo;//项目图片
    public LinearLayout llLike;//点赞布局

    public VoteViewHolder(View itemView) {
        super(itemView);
        imgLogo = (ImageView) itemView.findViewById(R.id.imgLogo);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvNo = (TextView) itemView.findViewById(R.id.tvNo);
        tvVoteNum = (TextView) itemView.findViewById(R.id.tvVoteNum);
        btnVote = (TextView) itemView.findViewById(R.id.btnVote);
        tvAddOne = (TextView) itemView.findViewById(R.id.tvAddOne);
        tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        tvTeam = (TextView) itemView.findViewById(R.id.tvTeam);
        tvSchool = (TextView) itemView.findViewById(R.id.tvSchool);
        tvLikeNum = (TextView) itemView.findViewById(R.id.tvLikeNum);
        imgLike = (ImageView) itemView.findViewById(R.id.imgLike);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
        llLike = (LinearLayout) itemView.findViewById(R.id.llLike);
        layoutVote = (RelativeLayout) itemView.findViewById(R.id.layoutVote);
    }

    @Override
    public void onBindViewHolder(CompetitionProjectInfo item, int position, MultiTypeAdapter adapter) {
        adapter.addItemListener(itemLayout, position, item);
        adapter.addItemListener(llLike, position, item);
        ImageUtils.loadImage(adapter.getContext(), item.getProject_cover(), imgLogo);
        tvName.setText(item.getProject_name());
        tvVoteNum.setText(item.getVote_number());
        tvNo.setText(item.getNumber() + "号");
        tvSchool.setText("所属学校：" + item.getSchool_name());
        tvTeam.setText("团队成员：" + item.getTeam_name());
        tvLikeNum.setText(item.getFabulous());
        // Only a status of exactly 1 counts as liked: the heart is selected and the count uses the
        // primary color. Any other value, such as 0, restores the unselected heart and
        // item_tv_color_02, which a recycled row needs.
        if (item.getFabulous_status() == 1) {
            imgLike.setSelected(true);
            tvLikeNum.setTextColor(ContextCompat.getColor(adapter.getContext(), R.color.colorPrimary));
        } else {
            imgLike.setSelected(false);
            tvLikeNum.setTextColor(ContextCompat.getColor(adapter.getContext(), R.color.item_tv_color_02));
        }
        if (!item.getIsProjectList()) {
            // The vote button gets a listener only in voting mode; in project-list mode its layout
            // is hidden and no listener is added here.
            adapter.addItemListener(btnVote, position, item);
            // Status 0 gives an enabled 投票 button and 1 a disabled 已投 button. Any other value,
            // such as 2, keeps the 投票 label but disables the button.
            if (item.getStatus() == 0) {
                btnVote.setText("投票");
                btnVote.setEnabled(true);
            } else if (item.getStatus() == 1) {
                btnVote.setText("已投");
                btnVote.setEnabled(false);
            } else {
                btnVote.setText("投票");
                btnVote.setEnabled(false);
            }
            // Visibility is set in both branches because the row may be recycled from the other
            // mode.
            layoutVote.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.GONE);
        } else {
            layoutVote.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            // voting_stage is 1-based, so "1" picks the first entry of competition_stage and "3"
            // the third. A non-numeric stage throws NumberFormatException, and 0 or a value past
            // the array's length throws ArrayIndexOutOfBoundsException.
            tvStatus.setText(adapter.getContext().getResources().getStringArray(R.array.competition_stage)[Integer.parseInt(item.getVoting_stage()) - 1]);
        }
    }

    /**
     * 执行“加1”动画
     **/
    public void doAddOneAnimation() {
        // Returns quietly when the inflated layout had no tvAddOne view, since findViewById then
        // left the field null.
        if (tvAddOne == null) {
            return;
        }
        Animation addOneAnimation = AnimationUtils.loadAnimation(AppStackUtils.getInstance().getContext(), R.anim.add_one);
        tvAddOne.setVisibility(View.VISIBLE);
        tvAddOne.startAnimation(addOneAnimation);
        addOneAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hide is posted to the view's queue, so it runs after the end callback
                // returns. INVISIBLE rather than GONE keeps the label's space, so the row does not
                // shift.
                tvAddOne.post(new Runnable() {
                    @Override
                    public void run() {
                        tvAddOne.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
