/*
 * Serializable setting for a picture overlay, passed to WindowService in the "bean" extra. file is
 * the path handed to BitmapFactory.decodeFile. left and top become the window's x and y from the
 * screen's top-left corner, and width and height size the window that the picture is stretched to
 * fill.
 */
package com.tortator.wallpaper.bean;

import java.io.Serializable;

/**
 * 图片图层配置，alpha为0到100
 */
public class PicBean implements Serializable {
    private String file;
    /**
     * The editor refuses to save when this value, the width or the height is 0, as EditorTest
     * checks.
     */
    private int alpha;
    private int left;
    private int top;
    private int width;
    private int height;

    public PicBean() {
    }

    public PicBean(String file, int alpha, int left, int top, int width, int height) {
        this.file = file;
        this.alpha = alpha;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
