/*
 * Holds the pet profile response. InfoBean is read from the response and also filled through its
 * setters before submitting, so one object serves both the form and the request. Strings default
 * to "" and the two flags to 0.
 */
package com.soldalix.petcircle.bean;

/**
 * @describe 宠物档案接口（pet）的返回数据，InfoBean 同时是创建/修改宠物档案时提交的数据
 */
public class PetArchivesBean extends BaseCallbackData {
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    /**
     * info starts as an empty InfoBean, so a form for a new profile can fill it without creating
     * one.
     */
    public static class DataBean {
        /**
         * 宠物档案
         */
        private InfoBean info = new InfoBean();

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            /**
             * 档案id，新档案为 0
             */
            private int id;
            /**
             * 宠物名称
             */
            private String name = "";
            /**
             * 宠物品种
             */
            private String breed = "";
            /**
             * 宠物简介
             */
            private String intro = "";
            /**
             * 出生日期 yyyy-MM-dd
             */
            private String birth = "";
            /**
             * 回家日期 yyyy-MM-dd
             */
            private String home = "";
            /**
             * 性别（选择器的文本）
             */
            private String gender = "";
            /**
             * 是否已接种疫苗，1 是，0 否
             */
            private int is_vaccine;
            /**
             * 是否已绝育，1 是，0 否
             */
            private int is_sterilization;
            /**
             * 宠物照片地址，多张用","分隔
             */
            private String photos = "";

            /**
             * There is no setter, so a profile built on the client keeps id 0, the value for a new
             * profile.
             */
            public int getId() {
                return id;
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

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getBirth() {
                return birth;
            }

            /**
             * Stored exactly as given with no format check, so callers must pass yyyy-MM-dd.
             */
            public void setBirth(String birth) {
                this.birth = birth;
            }

            public String getHome() {
                return home;
            }

            public void setHome(String home) {
                this.home = home;
            }

            public String getGender() {
                return gender;
            }

            /**
             * Takes the picker text as is, so the stored value is whatever the gender picker
             * showed.
             */
            public void setGender(String gender) {
                this.gender = gender;
            }

            public int getIs_vaccine() {
                return is_vaccine;
            }

            /**
             * Only 1 and 0 carry meaning, but any int is accepted.
             */
            public void setIs_vaccine(int is_vaccine) {
                this.is_vaccine = is_vaccine;
            }

            public int getIs_sterilization() {
                return is_sterilization;
            }

            public void setIs_sterilization(int is_sterilization) {
                this.is_sterilization = is_sterilization;
            }

            public String getPhotos() {
                return photos;
            }

            /**
             * Replaces the whole comma-joined string; adding a photo means appending "," plus its
             * address, e.g. "a.jpg" becomes "a.jpg,b.jpg".
             */
            public void setPhotos(String photos) {
                this.photos = photos;
            }
        }
    }
}
