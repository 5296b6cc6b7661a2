/*
 * Stand-in for the Bmob cloud store (cn.bmob.v3), which no registry reached here serves: answers a
 * query; its type argument names the table.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.util.List;

public abstract class FindListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
