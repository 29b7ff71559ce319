/*
 * Reply-list response: the common header plus one page of ReplysBean items, with list starting
 * empty so a response without data iterates without a null check.
 */
package com.soldalix.petcircle.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 评论回复列表接口（comment/list）的返回数据
 */
public class CommentReplyBean extends BaseCallbackData {
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 当前页的回复，没有更多时为空列表
         */
        private List<ReplysBean> list = new ArrayList<>();

        public List<ReplysBean> getList() {
            return list;
        }
    }
}
