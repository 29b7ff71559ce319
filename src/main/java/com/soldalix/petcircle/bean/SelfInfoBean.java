/*
 * Holds the current user's profile response: nickname, avatar, post and follow counts, and an
 * optional pet. Unlike the other nested objects, pet has no default instance, so readers must
 * check getPet() before touching photos or tags.
 */
package com.soldalix.petcircle.bean;

/**
 * @describe 个人信息接口（my）的返回数据
 */
public class SelfInfoBean extends BaseCallbackData {
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 当前用户信息
         */
        private UserInfoBean userInfo = new UserInfoBean();

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public static class UserInfoBean {
            /**
             * 昵称
             */
            private String nickname = "";
            /**
             * 头像地址
             */
            private String avatar = "";
            /**
             * 发布的帖子数
             */
            private int order_count;
            /**
             * 关注数
             */
            private int follow_count;
            /**
             * 宠物档案，没有建档时为 null
             */
            private PetBean pet;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getOrder_count() {
                return order_count;
            }

            public int getFollow_count() {
                return follow_count;
            }

            /**
             * Check for null first: getPet().getTags() on a user without a pet throws a
             * NullPointerException.
             */
            public PetBean getPet() {
                return pet;
            }

            public static class PetBean {
                /**
                 * 宠物照片地址，多张用","分隔
                 */
                private String photos = "";
                /**
                 * 宠物标签，多个用","分隔
                 */
                private String tags = "";

                public String getPhotos() {
                    return photos;
                }

                /**
                 * Comma-joined, so "cute,calm" holds two tags after splitting on ",".
                 */
                public String getTags() {
                    return tags;
                }
            }
        }
    }
}
