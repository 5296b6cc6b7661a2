/*
 * Stand-in for the Bmob cloud store (cn.bmob.v3), which no registry reached here serves: finds the
 * stored objects of the listener's type in BmobStore's folder on this device.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BmobQuery<T> {
    private String order = "createdAt";

    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    /** The store keeps creation order, so "-createdAt" answers the newest first. */
    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        Class<?> type = (Class<?>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        final List<T> found = new ArrayList<>();
        BmobException error = null;
        try {
            for (BmobObject object : BmobStore.load()) {
                if (type.isInstance(object)) {
                    found.add((T) object);
                }
            }
        } catch (BmobException e) {
            error = e;
        }
        // Only "-createdAt" reverses the list here; any other key keeps creation order, whereas
        // Bmob sorts by the named column.
        if (order.equals("-createdAt")) {
            Collections.reverse(found);
        }
        final BmobException done = error;
        BmobStore.post(new Runnable() {
            @Override
            public void run() {
                listener.done(found, done);
            }
        });
    }
}
