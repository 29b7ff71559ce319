/*
 * Holds the post detail response, and through InfoBean also the editable post. Screens read it,
 * edits fill it through its setters, and the same object is serialized whole. Comments nest as
 * CommentsBean. Each one carries paging state for its replies that exists only on the client, so
 * "show more" continues where the last load stopped. Every class nested under InfoBean is
 * Serializable because serializing InfoBean also serializes its user_info, comments and their
 * replies.
 */
package com.soldalix.petcircle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 帖子详情接口（order/show）的返回数据，InfoBean 同时是发布/编辑帖子时提交的数据
 */
public class UserInvitationInfoBean extends BaseCallbackData {
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean itself is not Serializable; only InfoBean and the types inside it can be put into a
     * Bundle.
     */
    public static class DataBean {
        /**
         * 帖子详情，新建的 DataBean 带一个可直接填写的空帖子
         */
        private InfoBean info = new InfoBean();

        public InfoBean getInfo() {
            return info;
        }

        /**
         * 帖子详情。编辑帖子时整体放进 Bundle 传给发布页面，所以可序列化
         */
        public static class InfoBean implements Serializable {
            /**
             * 帖子id，新帖子为 0
             */
            private int id;
            /**
             * 帖子类型，1 寄养，2 领养，3 上门喂养
             */
            private int type;
            /**
             * 宠物名字
             */
            private String name = "";
            /**
             * 宠物品种
             */
            private String breed = "";
            /**
             * 宠物年龄（选择器的文本）
             */
            private String age = "";
            /**
             * 宠物性别（选择器的文本）
             */
            private String gender = "";
            /**
             * 寄养方式（选择器的文本）
             */
            private String foster_way = "";
            /**
             * 是否已打疫苗，1 是，0 否
             */
            private int is_vaccine;
            /**
             * 是否已绝育，1 是，0 否
             */
            private int is_sterilization;
            /**
             * 是否收费，1 是，0 否
             */
            private int is_fee;
            /**
             * 宠物照片地址，多张用","分隔
             */
            private String photos = "";
            /**
             * 手机号码
             */
            private String phone = "";
            /**
             * 微信号
             */
            private String wechat = "";
            /**
             * 地址
             */
            private String address = "";
            /**
             * 所在城市
             */
            private String city = "";
            /**
             * 送养/寄养/领养原因
             */
            private String cause = "";
            /**
             * 接养/领养要求
             */
            private String require = "";
            /**
             * 宠物标签，多个用","分隔
             */
            private String tags = "";
            /**
             * 关注状态，0 未关注，1 已关注，2 帖子属于当前用户
             */
            private int is_follow;
            /**
             * 更新时间
             */
            private String updated_at = "";
            /**
             * 发布者信息
             */
            private UserInfoBean user_info = new UserInfoBean();
            /**
             * 评论列表
             */
            private List<CommentsBean> comments = new ArrayList<>();

            /**
             * There is no setter, so a post built on the client stays id 0; only a response
             * supplies a non-zero id.
             */
            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            /**
             * Only 1, 2 and 3 carry meaning; the setter does not check the value.
             */
            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBreed() {
                return breed;
            }

            public void setBreed(String breed) {
                this.breed = breed;
            }

            public String getAge() {
                return age;
            }

            /**
             * Stores the chosen picker text, such as a CardBean's text, not a number of years.
             */
            public void setAge(String age) {
                this.age = age;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getFoster_way() {
                return foster_way;
            }

            /**
             * Like age, this holds the picker text itself, so the stored value matches what the
             * user saw.
             */
            public void setFoster_way(String foster_way) {
                this.foster_way = foster_way;
            }

            public int getIs_vaccine() {
                return is_vaccine;
            }

            /**
             * 1 means yes and 0 means no, so a checked box must be mapped to 1 before setting.
             */
            public void setIs_vaccine(int is_vaccine) {
                this.is_vaccine = is_vaccine;
            }

            public int getIs_sterilization() {
                return is_sterilization;
            }

            /**
             * Same 1/0 convention as is_vaccine; other values are accepted but carry no meaning.
             */
            public void setIs_sterilization(int is_sterilization) {
                this.is_sterilization = is_sterilization;
            }

            public int getIs_fee() {
                return is_fee;
            }

            /**
             * Same 1/0 convention; the setter accepts any int unchanged.
             */
            public void setIs_fee(int is_fee) {
                this.is_fee = is_fee;
            }

            public String getPhotos() {
                return photos;
            }

            /**
             * Replaces the whole comma-joined string; three uploaded addresses a, b and c are
             * stored as "a,b,c".
             */
            public void setPhotos(String photos) {
                this.photos = photos;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getWechat() {
                return wechat;
            }

            public void setWechat(String wechat) {
                this.wechat = wechat;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCause() {
                return cause;
            }

            public void setCause(String cause) {
                this.cause = cause;
            }

            public String getRequire() {
                return require;
            }

            public void setRequire(String require) {
                this.require = require;
            }

            /**
             * There is no setter, so tags come only from a response and stay "" on a post built on
             * the client.
             */
            public String getTags() {
                return tags;
            }

            /**
             * Three states, not a boolean: 2 marks the viewer's own post, so testing only for
             * non-zero would treat it as followed.
             */
            public int getIs_follow() {
                return is_follow;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public UserInfoBean getUser_info() {
                return user_info;
            }

            /**
             * Stores the given object itself, so later changes to that object show up in this
             * post.
             */
            public void setUser_info(UserInfoBean user_info) {
                this.user_info = user_info;
            }

            /**
             * Returns the live list, so adding or removing comments through it changes this post
             * directly.
             */
            public List<CommentsBean> getComments() {
                return comments;
            }

            /**
             * 发布者/评论者信息
             */
            public static class UserInfoBean implements Serializable {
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

                /**
                 * Only nickname has a setter; avatar stays as received, or "".
                 */
                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }
            }

            /**
             * 一条评论
             */
            public static class CommentsBean implements Serializable {
                /**
                 * 评论id，回复这条评论时作为 pid 发送
                 */
                private int id;
                /**
                 * 评论内容
                 */
                private String content = "";
                /**
                 * 评论时间
                 */
                private String created_at = "";
                /**
                 * 评论者信息
                 */
                private UserInfoBean user_info = new UserInfoBean();
                /**
                 * 已加载的回复：帖子详情带回第 1 页，"查看更多"把后面的页追加进来
                 */
                private List<ReplysBean> replys = new ArrayList<>();
                /**
                 * 回复是否已全部显示（客户端状态，接口不返回）
                 */
                private boolean replyIsShowAll;
                /**
                 * 下一次"查看更多"请求的回复页码（客户端状态，接口不返回）。
                 * 帖子详情已带回第 1 页，所以从第 2 页开始
                 */
                private int replyPage = 2;

                public int getId() {
                    return id;
                }

                public String getContent() {
                    return content;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public UserInfoBean getUser_info() {
                    return user_info;
                }

                /**
                 * Live list: appending a loaded page through it grows this comment's replies in
                 * place, e.g. 3 loaded plus a page of 3 gives 6.
                 */
                public List<ReplysBean> getReplys() {
                    return replys;
                }

                public boolean isReplyIsShowAll() {
                    return replyIsShowAll;
                }

                /**
                 * Not transient, so the flag survives serialization of the post; a comment freshly
                 * built from a response starts at false again.
                 */
                public void setReplyIsShowAll(boolean replyIsShowAll) {
                    this.replyIsShowAll = replyIsShowAll;
                }

                public int getReplyPage() {
                    return replyPage;
                }

                /**
                 * Moves forward by one after each page arrives, e.g. 2 becomes 3 once page 2 is
                 * added; leaving it unchanged requests the same page again.
                 */
                public void setReplyPage(int replyPage) {
                    this.replyPage = replyPage;
                }
            }
        }
    }
}
