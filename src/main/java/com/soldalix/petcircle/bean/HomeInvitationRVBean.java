/*
 * Holds the post-list response, nesting header, page data, posts and publisher info. Every nested
 * object and string starts non-null, so list cells can read any field of a default instance
 * without null checks. Posts are read-only here because only getters exist.
 */
package com.soldalix.petcircle.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 帖子列表接口（order/list）的返回数据
 */
public class HomeInvitationRVBean extends BaseCallbackData {
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 当前页的帖子，没有更多时为空列表
         */
        private List<ListsBean> lists = new ArrayList<>();

        /**
         * Returns the live list; a new DataBean starts with an empty one, so a page without posts
         * simply iterates zero times.
         */
        public List<ListsBean> getLists() {
            return lists;
        }

        /**
         * 列表中的一条帖子
         */
        public static class ListsBean {
            /**
             * 帖子id
             */
            private int id;
            /**
             * 帖子类型，1 寄养，2 领养，3 上门喂养
             */
            private int type;
            /**
             * 宠物照片地址，多张用","分隔
             */
            private String photos = "";
            /**
             * 发布者信息
             */
            private UserInfoBean user_info = new UserInfoBean();
            /**
             * 发布时间
             */
            private String created_at = "";
            /**
             * 所在城市
             */
            private String city = "";
            /**
             * 送养/寄养/领养原因
             */
            private String cause = "";
            /**
             * 浏览数
             */
            private int view;
            /**
             * 评论数
             */
            private int comment_count;

            public int getId() {
                return id;
            }

            /**
             * Only 1, 2 and 3 carry a meaning; no other value is mapped here.
             */
            public int getType() {
                return type;
            }

            /**
             * Comma-joined, so splitting on "," gives the addresses; e.g. "a.jpg,b.jpg" holds two
             * photos.
             */
            public String getPhotos() {
                return photos;
            }

            /**
             * Defaults to an empty UserInfoBean, so avatar and nickname read as "" unless a
             * publisher is filled in.
             */
            public UserInfoBean getUser_info() {
                return user_info;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getCity() {
                return city;
            }

            public String getCause() {
                return cause;
            }

            public int getView() {
                return view;
            }

            public int getComment_count() {
                return comment_count;
            }

            public static class UserInfoBean {
                /**
                 * 头像地址
                 */
                private String avatar = "";
                /**
                 * 昵称
                 */
                private String nickname = "";

                public String getAvatar() {
                    return avatar;
                }

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
