/*
 * Holds one comment entry for a comment list: the commenter's name, avatar link, text and time, a
 * has-reply flag, and a nested reply block. The reply block holds a has-more flag and a list of
 * reply entries, each a reply user name and content. It extends BaseCallbackData. Both nested
 * containers start as empty objects, so a freshly built bean can be read down to
 * getRevertBean().getRevertData() without a null check, until a setter puts null there.
 */
package com.soldalix.petcircle.bean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @describe 评论列表适配器基类
 */
public class CommentRvBean extends BaseCallbackData{
    /**
     * 用户名
     */
    private String userName;
    /**
     * 头像链接
     */
    private String headerUrl;
    /**
     * 评论内容
     */
    private String sendContent;
    /**
     * 评论时间
     */
    private String sendTime;
    /**
     * 是否有回复
     */
    private boolean isHaveRevert;
    /**
     * 回复内容数据
     */
    private RevertContentBean revertBean=new RevertContentBean();

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getSendContent() {
        return sendContent;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * The flag is stored on its own; nothing here keeps it in step with whether revertBean holds
     * any entries.
     */
    public boolean isHaveRevert() {
        return isHaveRevert;
    }

    public void setHaveRevert(boolean haveRevert) {
        isHaveRevert = haveRevert;
    }

    public RevertContentBean getRevertBean() {
        return revertBean;
    }

    /**
     * Replaces the default empty reply block; passing null undoes the non-null starting value.
     */
    public void setRevertBean(RevertContentBean revertBean) {
        this.revertBean = revertBean;
    }

    public static class RevertContentBean{
        /**
         * 是否有更多的回复
         */
        private boolean isHaveMore;

        /**
         * 回复内容
         */
        private List<RevertDataBean> revertData=new ArrayList<>();

        public boolean isHaveMore() {
            return isHaveMore;
        }

        public void setHaveMore(boolean haveMore) {
            isHaveMore = haveMore;
        }

        /**
         * Returns the held list itself, so adding entries to it changes this bean directly.
         */
        public List<RevertDataBean> getRevertData() {
            return revertData;
        }

        public void setRevertData(List<RevertDataBean> revertData) {
            this.revertData = revertData;
        }

        /**
         * One reply line: who replied and what they wrote.
         */
        public static class RevertDataBean{
            private String revertUserName;
            private String revertContent;

            public String getRevertUserName() {
                return revertUserName;
            }

            public void setRevertUserName(String revertUserName) {
                this.revertUserName = revertUserName;
            }

            public String getRevertContent() {
                return revertContent;
            }

            public void setRevertContent(String revertContent) {
                this.revertContent = revertContent;
            }
        }
    }
}
