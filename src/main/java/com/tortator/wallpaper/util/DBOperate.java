/*
 * Stores and loads the wallpaper's saved overlay configurations (picture, text and eye-protection)
 * as rows of one SQLite table, told apart by the type column. Each insert, read or delete opens
 * its own connection through MyOpenHelper, keeps it in mDB only for that call and closes it before
 * returning, so no connection stays open between calls. Reads return one map per row, with the row
 * id under "id" and a rebuilt bean under "bean"; that id is what delete expects. Rows are read by
 * column index, so the index order must match the table created in MyOpenHelper.onCreate.
 */
package com.tortator.wallpaper.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.tortator.wallpaper.bean.EyeBean;
import com.tortator.wallpaper.bean.PicBean;
import com.tortator.wallpaper.bean.TextBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作
 */
public class DBOperate {

    /**
     * Created once per instance; the connections it hands out are opened and closed within each
     * method call.
     */
    private MyOpenHelper myOpenHelper;
    private SQLiteDatabase mDB;
    private Context mContext;

    /**
     * Values of the settings.type column; each getter filters on one of them, so a row is only
     * returned by the getter matching the type it was inserted with.
     */
    public static final int TYPE_PIC = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_EYE = 3;

    public DBOperate(Context context) {
        myOpenHelper = new MyOpenHelper(context);
        mContext = context;
    }

    /**
     * 插入护眼配置
     *
     * @param eyeBean 护眼对象
     */
    public void insertEye(EyeBean eyeBean) {
        mDB = myOpenHelper.getWritableDatabase();
        String sql = "insert into settings (type,file,color,alpha,left,top,width,height) values (?,?,?,?,?,?,?,?)";
        // Eye rows use only color and alpha; file gets an empty string and the four position and
        // size columns get 0.
        mDB.execSQL(sql, new Object[]{TYPE_EYE, "", eyeBean.getColor(), eyeBean.getAlpha(), 0, 0, 0, 0});
        toast("保存配置成功");
        if (mDB != null) {
            mDB.close();
        }
    }

    /**
     * 获取护眼配置
     *
     * @return 集合
     */
    public List<Map<String, Object>> getEyeData() {
        mDB = myOpenHelper.getReadableDatabase();
        List<Map<String, Object>> mLists = new ArrayList<>();
        String sql = "select * from settings where type = ?";
        // Columns by index: 0 id, 1 type, 2 file, 3 color, 4 alpha, 5 left, 6 top, 7 width, 8
        // height. With no matching rows the loop is skipped and an empty list is returned.
        Cursor mCursor = mDB.rawQuery(sql, new String[]{TYPE_EYE + ""});
        while (mCursor.moveToNext()) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", mCursor.getInt(0));
            EyeBean bean = new EyeBean();
            bean.setColor(mCursor.getInt(3));
            bean.setAlpha(mCursor.getInt(4));
            map.put("bean", bean);
            mLists.add(map);
        }
        mCursor.close();
        if (mDB != null) {
            mDB.close();
        }
        return mLists;
    }

    /**
     * 文字配置插入
     *
     * @param textBean 文字配置对象
     */
    public void insertText(TextBean textBean) {
        mDB = myOpenHelper.getWritableDatabase();
        String sql = "insert into settings (type,file,color,alpha,left,top,width,height) values (?,?,?,?,?,?,?,?)";
        // Text configs reuse the picture columns: the text goes into file and the font size into
        // width, with height fixed at 0.
        mDB.execSQL(sql, new Object[]{TYPE_TEXT, textBean.getText(), textBean.getColor(), textBean.getAlpha(), textBean.getLeft(), textBean.getTop(), textBean.getSize(), 0});
        toast("保存配置成功");
        if (mDB != null) {
            mDB.close();
        }
    }

    /**
     * 获取文字配置
     *
     * @return 集合
     */
    public List<Map<String, Object>> getTextData() {
        mDB = myOpenHelper.getReadableDatabase();
        List<Map<String, Object>> mLists = new ArrayList<>();
        String sql = "select * from settings where type = ?";
        Cursor mCursor = mDB.rawQuery(sql, new String[]{TYPE_TEXT + ""});
        while (mCursor.moveToNext()) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", mCursor.getInt(0));
            // The file column holds the text, which is stored under "name" as well as inside the
            // bean.
            map.put("name", mCursor.getString(2));
            TextBean bean = new TextBean();
            bean.setText(mCursor.getString(2));
            bean.setColor(mCursor.getInt(3));
            bean.setAlpha(mCursor.getInt(4));
            bean.setLeft(mCursor.getInt(5));
            bean.setTop(mCursor.getInt(6));
            // Size comes back from the width column, where insertText stored it.
            bean.setSize(mCursor.getInt(7));
            map.put("bean", bean);
            mLists.add(map);
        }
        mCursor.close();
        if (mDB != null) {
            mDB.close();
        }
        return mLists;
    }

    /**
     * 插入图片配置对象
     *
     * @param picBean 图片配置对象
     */
    public void insertPic(PicBean picBean) {
        mDB = myOpenHelper.getWritableDatabase();
        String sql = "insert into settings (type,file,color,alpha,left,top,width,height) values (?,?,?,?,?,?,?,?)";
        // Pictures carry no color, so 0 is written to that column.
        mDB.execSQL(sql, new Object[]{TYPE_PIC, picBean.getFile(), 0, picBean.getAlpha(), picBean.getLeft(), picBean.getTop(), picBean.getWidth(), picBean.getHeight()});
        toast("保存配置成功");
        if (mDB != null) {
            mDB.close();
        }
    }

    /**
     * 获取图片配置
     *
     * @return 集合
     */
    public List<Map<String, Object>> getPicData() {
        mDB = myOpenHelper.getReadableDatabase();
        List<Map<String, Object>> mLists = new ArrayList<>();
        String sql = "select * from settings where type = ?";
        Cursor mCursor = mDB.rawQuery(sql, new String[]{TYPE_PIC + ""});
        while (mCursor.moveToNext()) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", mCursor.getInt(0));
            PicBean bean = new PicBean();
            bean.setFile(mCursor.getString(2));
            bean.setAlpha(mCursor.getInt(4));
            bean.setLeft(mCursor.getInt(5));
            bean.setTop(mCursor.getInt(6));
            bean.setWidth(mCursor.getInt(7));
            bean.setHeight(mCursor.getInt(8));
            map.put("bean", bean);
            mLists.add(map);
        }
        mCursor.close();
        if (mDB != null) {
            mDB.close();
        }
        return mLists;
    }

    /**
     * 删除一条配置
     *
     * @param id 配置ID
     */
    public void delete(int id) {
        mDB = myOpenHelper.getWritableDatabase();
        String sql = "delete from settings where id= ?";
        // Matches the id taken from the maps built by the get methods; an id with no row deletes
        // nothing.
        mDB.execSQL(sql, new String[]{id + ""});
        if (mDB != null) {
            mDB.close();
        }
    }

    public void toast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }
}
