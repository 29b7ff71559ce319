/*
 * Shows each reply as one text line joining the replier's nickname and the content with ": ", e.g.
 * nickname "cat" and content "hi" give "cat: hi".
 */
package com.soldalix.petcircle.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalix.petcircle.R;
import com.soldalix.petcircle.bean.ReplysBean;

import java.util.List;

/**
 * 评论回复的适配器
 */

public class UserCommentRevertRvAdapter extends BaseQuickAdapter<ReplysBean, BaseViewHolder> {

    public UserCommentRevertRvAdapter(List<ReplysBean> data) {
        super(R.layout.item_comment_revert_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplysBean item) {
        helper.setText(R.id.tv_item_comment_revert_content, item.getUser_info().getNickname() + ": " + item.getContent());//拼接昵称和回复内容
    }
}
