/*
 * One province for the three-level region picker: the province name feeds the first column, each
 * CityBean the second, and its area list the third.
 */
package com.soldalix.petcircle.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 省市区选择器数据（assets/province.json 中的一个省）
 */
public class JsonBean {
    /**
     * 省名
     */
    private String name = "";
    /**
     * 该省的城市
     */
    private List<CityBean> cityList = new ArrayList<>();

    public List<CityBean> getCityList() {
        return cityList;
    }

    /**
     * 选择器第一列显示的文本
     */
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        /**
         * 城市名
         */
        private String name = "";
        /**
         * 该城市的区县，可为空
         */
        private List<String> area = new ArrayList<>();

        public String getName() {
            return name;
        }

        /**
         * An empty list means the city has no districts to offer in the third column.
         */
        public List<String> getArea() {
            return area;
        }
    }
}
