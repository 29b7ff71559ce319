/*
 * Login response carrying the token and the signed-in user's nickname after the common header.
 * Nested objects and strings start non-null, so getData().getUser_info().getNickname() gives "" on
 * a default instance instead of throwing.
 */
package com.soldalix.petcircle.bean;

/**
 * @describe 登录接口的返回数据
 */
public class LoginCallbackData extends BaseCallbackData {
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    /**
     * 登录数据，登录成功后整体保存到本地
     */
    public static class DataBean {
        /**
         * 登录token，之后的请求都带上它
         */
        private String token = "";
        /**
         * 登录用户信息
         */
        private UserInfoBean user_info = new UserInfoBean();

        public String getToken() {
            return token;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public static class UserInfoBean {
            /**
             * 昵称
             */
            private String nickname = "";

            public String getNickname() {
                return nickname;
            }
        }
    }
}
