/*
 * Holds a reverse-geocoding response down to province, city and district. Each nested object and
 * string starts non-null, so a default instance chains
 * getRegeocode().getAddressComponent().getCity() without null checks.
 */
package com.soldalix.petcircle.bean;

/**
 * @describe 高德逆地理编码（regeo）的返回数据
 */
public class AMapWebCallbackData {
    /**
     * 返回状态，"1" 成功，"0" 失败
     */
    private String status = "";
    /**
     * 状态说明，失败时为错误原因
     */
    private String info = "";
    /**
     * 逆地理编码结果
     */
    private RegeocodeBean regeocode = new RegeocodeBean();

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public RegeocodeBean getRegeocode() {
        return regeocode;
    }

    /**
     * Starts with an empty AddressComponentBean, so getters on a default instance return "" for
     * every level.
     */
    public static class RegeocodeBean {
        /**
         * 地址组成要素
         */
        private AddressComponentBean addressComponent = new AddressComponentBean();

        public AddressComponentBean getAddressComponent() {
            return addressComponent;
        }

        /**
         * 高德在没有该级时返回空数组 []（如直辖市的 city、不设区的市的 district），
         * 所以三个字段按 Object 接收，取值时不是字符串的一律当作 ""
         */
        public static class AddressComponentBean {
            /**
             * 省
             */
            private Object province = "";
            /**
             * 市
             */
            private Object city = "";
            /**
             * 区
             */
            private Object district = "";

            public String getProvince() {
                return textOf(province);
            }

            public String getCity() {
                return textOf(city);
            }

            public String getDistrict() {
                return textOf(district);
            }

            /**
             * Example: province "Guangdong" is a String and returns itself. A city sent as an
             * empty array arrives as a non-String and returns "". A null field also returns "",
             * because instanceof is false for null.
             */
            private static String textOf(Object value) {
                return value instanceof String ? (String) value : "";
            }
        }
    }
}
