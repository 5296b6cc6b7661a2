/*
 * Creates the "SETDATE" database at version 1 with the single settings table that DBOperate reads
 * and writes.
 */
package com.tortator.wallpaper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Android提供了SQLiteOpenHelper类，这个类主要生成一个数据库，并对数据库的版本进行管理
 */
public class MyOpenHelper extends SQLiteOpenHelper {

    /**
     * @param context 上下文
     */
    public MyOpenHelper(Context context) {
        super(context, "SETDATE", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DBOperate reads rows by column index, so reordering or inserting columns here shifts
        // every read.
        String sql = "create table settings (id integer primary key autoincrement," +
                "type integer," +   //1为图片   2为文字   3为护眼模式
                "file varchar," +   //文件地址
                "color integer," +  //颜色
                "alpha integer," +  //透明度
                "left integer," +   //左
                "top integer," +    //上
                "width integer," +  //控件宽度
                "height integer)";  //控件高度
        db.execSQL(sql);
    }

    /**
     * Empty, so raising the version leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
