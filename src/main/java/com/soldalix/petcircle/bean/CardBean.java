/*
 * One option of a single-column picker; its text is both what the picker shows and the value
 * stored once it is chosen.
 */
package com.soldalix.petcircle.bean;

/**
 * @describe 单列选择器（年龄、性别、寄养方式）的一项
 */
public class CardBean {
    /**
     * 选项序号
     */
    private int id;
    /**
     * 选项文本，选中后作为提交的值
     */
    private String cardNo;

    public CardBean(int id, String cardNo) {
        this.id = id;
        this.cardNo = cardNo;
    }

    /**
     * 选择器上显示的文本
     */
    public String getPickerViewText() {
        return cardNo;
    }
}
