/*
 * Builds three kinds of pickers from the pickerview library: a single-column list, a linked
 * province-city-district list and a date picker. Each builder wires the picker's select listener
 * to a content or date callback, and the confirm and cancel buttons to their own callbacks. The
 * buttons only report the click, so the caller must call returnData() to have the selection
 * delivered and dismiss() to close the picker. The pickers come back built but not shown.
 */
package com.soldalix.petcircle.utils;

import android.app.Activity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.soldalix.petcircle.bean.CardBean;
import com.soldalix.petcircle.bean.JsonBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @describe 选择器工具类：单列选项选择器、省市区选择器、日期选择器
 * 确定/取消按钮只回调 confirmClickCallBack / cancelClickCallBack，由调用方决定是否 returnData() 和 dismiss()；
 * returnData() 后选中的内容经 selectContentCallBack / selectDateCallBack 返回。
 */
public class CustomPickerUtils {

    /**
     * Created on the first getInstance call; it has no fields, so every call shares one stateless
     * object.
     */
    private static CustomPickerUtils instance;

    private CustomPickerUtils() {
    }

    public static CustomPickerUtils getInstance() {
        if (instance == null) {
            instance = new CustomPickerUtils();
        }
        return instance;
    }

    /**
     * 单列选项选择器，显示并回调各项的 getPickerViewText()
     */
    public OptionsPickerView<String> createCustomOptionPicker(Activity activity, List<CardBean> items,
                                                              IMyPickerCallBack callBack) {
        // The texts are computed once here and captured by the listener, so later changes to items
        // do not reach the picker.
        List<String> texts = new ArrayList<>();
        for (CardBean item : items) {
            texts.add(item.getPickerViewText());
        }
        // options1 is the selected row index into texts; the other two indices are unused for a
        // single column.
        OptionsPickerView<String> picker = new OptionsPickerBuilder(activity,
                (options1, options2, options3, v) -> callBack.selectContentCallBack(texts.get(options1)))
                .setSubmitClickListener(v -> callBack.confirmClickCallBack())
                .setCancelClickListener(v -> callBack.cancelClickCallBack())
                .build();
        picker.setPicker(texts);
        return picker;
    }

    /**
     * 省市区三级联动选择器，选中内容为 省 + 市 + 区 连在一起，例如 "广东省广州市天河区"
     */
    public OptionsPickerView<String> createProvincePicker(Activity activity, ArrayList<JsonBean> options1Items,
                                                          ArrayList<ArrayList<String>> options2Items,
                                                          ArrayList<ArrayList<ArrayList<String>>> options3Items,
                                                          IMyPickerCallBack callBack) {
        // Only province names come from options1Items. options2Items and options3Items must run
        // parallel to it: options2Items.get(i) lists the cities of province i, and
        // options3Items.get(i).get(j) lists the districts of city j.
        List<String> provinces = new ArrayList<>();
        for (JsonBean province : options1Items) {
            provinces.add(province.getPickerViewText());
        }
        // The three names are joined with no separator; for example, province 0, city 1 and
        // district 2 give provinces[0] + options2Items[0][1] + options3Items[0][1][2].
        OptionsPickerView<String> picker = new OptionsPickerBuilder(activity,
                (options1, options2, options3, v) -> callBack.selectContentCallBack(provinces.get(options1)
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3)))
                .setSubmitClickListener(v -> callBack.confirmClickCallBack())
                .setCancelClickListener(v -> callBack.cancelClickCallBack())
                .build();
        picker.setPicker(provinces, options2Items, options3Items);
        return picker;
    }

    /**
     * 年月日选择器
     */
    public TimePickerView createCustomTimePicker(Activity activity, IMyTimePickerCallBack callBack) {
        // The select listener passes the chosen Date straight through, while button clicks go only
        // to the confirm and cancel callbacks.
        return new TimePickerBuilder(activity, (date, v) -> callBack.selectDateCallBack(date))
                .setSubmitClickListener(v -> callBack.confirmClickCallBack())
                .setCancelClickListener(v -> callBack.cancelClickCallBack())
                .build();
    }

    /**
     * 选项选择器的回调
     */
    public interface IMyPickerCallBack {
        /**
         * 选中的内容（选择器 returnData() 时回调）
         */
        void selectContentCallBack(String pickerContent);

        /**
         * 点击了确定
         */
        void confirmClickCallBack();

        /**
         * 点击了取消
         */
        void cancelClickCallBack();
    }

    /**
     * 日期选择器的回调
     */
    public interface IMyTimePickerCallBack {
        /**
         * 选中的日期（选择器 returnData() 时回调），时间为当天 00:00
         */
        void selectDateCallBack(Date date);

        /**
         * 点击了确定
         */
        void confirmClickCallBack();

        /**
         * 点击了取消
         */
        void cancelClickCallBack();
    }
}
