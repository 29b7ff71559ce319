/*
 * Binds each comment of a post to a row with the commenter's avatar, nickname, text and time, plus
 * a nested reply list when replies exist. Each bind copies the replies into a fresh list and
 * builds a new UserCommentRevertRvAdapter and vertical layout manager for that row. The show-more
 * button appears only for comments that have replies and are not marked to show all of them. Taps
 * on the reply label and the show-more button are forwarded as child clicks.
 */
package com.soldalix.petcircle.view.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.petcircle.R;
import com.soldalix.petcircle.bean.ReplysBean;
import com.soldalix.petcircle.bean.UserInvitationInfoBean;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.imageloaderutils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评论的适配器
 */

public class UserCommentRvAdapter
        extends BaseQuickAdapter<UserInvitationInfoBean.DataBean.InfoBean.CommentsBean, BaseViewHolder> {

    /**
     * Reassigned on each bind that has replies, so it holds only the latest such row's reply list.
     */
    private RecyclerView revertContentRv;

    public UserCommentRvAdapter(List<UserInvitationInfoBean.DataBean.InfoBean.CommentsBean> commentsBeans) {
        super(R.layout.item_all_comment_rv, commentsBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInvitationInfoBean.DataBean.InfoBean.CommentsBean item) {
        ImageView userHeader = helper.getView(R.id.iv_all_comment_userHeader);
        ImageLoadUtils.loadCircleImageWithUrl(mContext,item.getUser_info().getAvatar(),
                R.drawable.ic_head_photo_default, userHeader);
        helper.setText(R.id.tv_all_comment_userName, item.getUser_info().getNickname());
        helper.setText(R.id.tv_all_comment_content, item.getContent());
        helper.setText(R.id.tv_all_comment_sendTime, item.getCreated_at());
        if (item.getReplys().size() > 0) {//有回复的情况则设置数据并显示
            List<ReplysBean> replysBeanList = new ArrayList<>();
            revertContentRv = helper.getView(R.id.rv_all_comment_revertContent);
            CommonUtils.listAddAllAvoidNPE(replysBeanList, item.getReplys());
            UserCommentRevertRvAdapter revertRvAdapter = new UserCommentRevertRvAdapter(replysBeanList);
            // With the show-all flag off, a comment with 3 replies shows both the reply list and
            // the show-more button; with it on, only the list.
            if (item.isReplyIsShowAll()) {
                helper.setVisible(R.id.tv_all_comment_lockMoreBtn, false);
            } else {
                helper.setVisible(R.id.tv_all_comment_lockMoreBtn, true);
            }
            revertContentRv.setLayoutManager(new LinearLayoutManager(mContext));
            revertContentRv.setAdapter(revertRvAdapter);
            helper.setVisible(R.id.rv_all_comment_revertContent, true);
        } else if (item.getReplys().size() == 0){
            helper.setVisible(R.id.tv_all_comment_lockMoreBtn, false);
            helper.setVisible(R.id.rv_all_comment_revertContent, false);//隐藏整个回复recyclerView
        }
        helper.addOnClickListener(R.id.tv_all_comment_revertLabel); //回复按钮条目点击事件监听器
        helper.addOnClickListener(R.id.tv_all_comment_lockMoreBtn); //查看更多按钮条目点击事件监听器
    }
}
