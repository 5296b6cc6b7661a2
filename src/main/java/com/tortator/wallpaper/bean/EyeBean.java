/*
 * Serializable setting for the eye tint. WindowService reads it from the "bean" extra and paints a
 * full-screen view in color at alpha percent, so alpha 35 gives a view alpha of 0.35.
 */
package com.tortator.wallpaper.bean;

import java.io.Serializable;

/**
 * 护眼图层配置，alpha为0到100
 */
public class EyeBean implements Serializable {
    private int alpha;
    private int color;

    public EyeBean() {
    }

    public EyeBean(int alpha, int color) {
        this.alpha = alpha;
        this.color = color;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
