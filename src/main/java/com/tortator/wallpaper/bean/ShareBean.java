/*
 * Cloud record of a shared wallpaper, stored and queried through the Bmob SDK because it extends
 * BmobObject. The picture travels as a BmobFile, and agree holds the count of likes.
 */
package com.tortator.wallpaper.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 分享的壁纸：标题，点赞数和图片。agree是Integer，只更新点赞时其余字段不变
 */
public class ShareBean extends BmobObject {
    private String title;
    private Integer agree;
    private BmobFile image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getAgree() {
        return agree;
    }

    public void setAgree(Integer agree) {
        this.agree = agree;
    }

    public BmobFile getImage() {
        return image;
    }

    public void setImage(BmobFile image) {
        this.image = image;
    }
}
