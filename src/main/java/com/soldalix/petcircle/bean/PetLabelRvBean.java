/*
 * One tag cell for the pet label list: its text, whether it uses the colored style with white
 * text, and the color resource that style uses; colorId matters only when coloursBg is true.
 */
package com.soldalix.petcircle.bean;

/**
 * @describe 宠物标签列表的一项
 */
public class PetLabelRvBean {
    /**
     * 标签文本
     */
    private String content = "";
    /**
     * 是否用彩色背景（白字）
     */
    private boolean coloursBg;
    /**
     * 彩色背景的颜色资源id（R.color.xxx），coloursBg 为 true 时使用
     */
    private int colorId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isColoursBg() {
        return coloursBg;
    }

    public void setColoursBg(boolean coloursBg) {
        this.coloursBg = coloursBg;
    }

    public int getColorId() {
        return colorId;
    }
}
