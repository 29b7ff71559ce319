/*
 * One cell of the photo grid. The setters let a cell switch from the add button to a photo by
 * clearing addIcon, setting imgUrl and taking the next index after the last photo.
 */
package com.soldalix.petcircle.bean;

/**
 * @describe 宠物照片网格的一项：添加按钮或一张已上传的照片
 */
public class UploadPhotoBean {
    /**
     * 是否为添加按钮
     */
    private boolean addIcon;
    /**
     * 照片地址，添加按钮为 ""
     */
    private String imgUrl = "";
    /**
     * 序号，添加按钮为 0，照片从 1 开始递增
     */
    private int index;

    public boolean isAddIcon() {
        return addIcon;
    }

    public void setAddIcon(boolean addIcon) {
        this.addIcon = addIcon;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
