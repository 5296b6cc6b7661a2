/*
 * Stand-in for the Bmob cloud store (cn.bmob.v3), which no registry reached here serves: answers an
 * update.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
