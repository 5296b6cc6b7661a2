/*
 * Keeps the app's simple flags and counters in the private SharedPreferences file "MyData": a paid
 * flag, loop and screen-off switches, a loop interval and a failure count. Every getter and setter
 * fetches the preferences anew, and each setter commits one key synchronously, so the value is on
 * disk when the setter returns. Getters fall back to false, 5 and 0 when a key was never written,
 * the same values initData writes.
 */
package com.tortator.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DataStore {
    SharedPreferences data;
    SharedPreferences.Editor editor;
    Context context;

    public DataStore(Context context) {
        this.context = context;
        data = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        if (data == null) {
            initData();
        }
    }

    //初始化数据
    public void initData() {
        // Overwrites all five keys with their defaults, so calling it resets any saved values.
        data = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        editor = data.edit();
        editor.putBoolean("isPay", false);
        editor.putBoolean("isLoop", false);
        editor.putBoolean("isOff", false);
        editor.putInt("time", 5);
        editor.putInt("fail", 0);//失败次数
        editor.commit();
    }

    //设置付费
    public void setIsPay(boolean isPay) {
        data = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        editor = data.edit();
        editor.putBoolean("isPay", isPay);
        editor.commit();
    }

    //获取付费
    public boolean getIsPay() {
        data = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        boolean ispay = data.getBoolean("isPay", false);
        return ispay;
    }

    //设置轮播
    public void setIsLoop(boolean isLoop) {
        data = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        editor = data.edit();
        editor.putBoolean("isLoop", isLoop);
        editor.commit();
    }

    //获取轮播
    public boolean getIsLoop() {
        data = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        boolean isLoop = data.getBoolean("isLoop", false);
        return isLoop;
    }

    //设置关闭屏幕显示
    public void setIsOff(boolean isOff) {
        data = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        editor = data.edit();
        editor.putBoolean("isOff", isOff);
        editor.commit();
    }

    //获取关闭屏幕显示
    public boolean getIsOff() {
        data = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        boolean isOff = data.getBoolean("isOff", false);
        return isOff;
    }

    //设置轮播间隔
    public void setTime(int time) {
        data = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        editor = data.edit();
        // TimeRecevice reads this once in its constructor and counts time ticks against it, so a
        // new value only applies to a receiver built afterwards; with the default 5, ticks one to
        // five raise its counter to 5 and the sixth tick sends the next picture and resets the
        // counter to 0.
        editor.putInt("time", time);
        editor.commit();
    }

    //获取轮播间隔
    public int getTime() {
        data = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        int time = data.getInt("time", 5);
        return time;
    }

    //设置失败次数
    public void setFail(int fail) {
        data = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        editor = data.edit();
        editor.putInt("fail", fail);
        editor.commit();
    }

    //获取失败次数
    public int getFail() {
        data = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        int fail = data.getInt("fail", 0);
        return fail;
    }
}
