/*
 * One reply: its text and the replier's nickname. Both classes are Serializable so replies can
 * travel inside serializable comment and post objects, such as in a Bundle.
 */
package com.soldalix.petcircle.bean;

import java.io.Serializable;

/**
 * @describe 评论的一条回复（帖子详情的评论里和 comment/list 接口里共用）
 */
public class ReplysBean implements Serializable {
    /**
     * 回复内容
     */
    private String content = "";
    /**
     * 回复者信息
     */
    private UserInfoBean user_info = new UserInfoBean();

    public String getContent() {
        return content;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class UserInfoBean implements Serializable {
        /**
         * 昵称
         */
        private String nickname = "";

        public String getNickname() {
            return nickname;
        }
    }
}
