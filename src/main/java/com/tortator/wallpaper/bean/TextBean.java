/*
 * Serializable setting for a text overlay, carried to WindowService in the "bean" extra. left and
 * top become the window's x and y. size goes to TextView.setTextSize and so counts in scaled
 * pixels. color is an ARGB int used as the text colour.
 */
package com.tortator.wallpaper.bean;

import java.io.Serializable;

/**
 * 文字图层配置，alpha为0到100
 */
public class TextBean implements Serializable {
    private int alpha;
    private int left;
    private int top;
    private int size;
    /**
     * The string drawn on screen. EditorTest expects an emptied text box to show "Hello World !"
     * rather than an empty window.
     */
    private String text;
    private int color;

    public TextBean() {
    }

    public TextBean(int alpha, int left, int top, int size, String text, int color) {
        this.alpha = alpha;
        this.left = left;
        this.top = top;
        this.size = size;
        this.text = text;
        this.color = color;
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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
