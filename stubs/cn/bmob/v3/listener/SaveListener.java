/*
 * Stand-in for the Bmob cloud store (cn.bmob.v3), which no registry reached here serves: answers a
 * save with the new objectId.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public abstract void done(T result, BmobException e);
}
