/*
 * Stand-in for the Bmob cloud store (cn.bmob.v3), which no registry reached here serves: a row of
 * the store, saved and updated in BmobStore's folder on this device.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BmobObject implements Serializable {
    private String objectId;
    private String createdAt;

    public String getObjectId() {
        return objectId;
    }

    /** Stores a copy with a new objectId and createdAt; the listener gets the objectId. */
    public void save(final SaveListener<String> listener) {
        try {
            // Unlike the Bmob SDK, which sends the object to its server off the calling thread,
            // this stub reads and rewrites the whole local table on the calling thread; only the
            // listener runs later.
            List<BmobObject> objects = BmobStore.load();
            // The id comes from a random UUID's first ten characters, not from the server.
            objectId = UUID.randomUUID().toString().substring(0, 10);
            createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            objects.add(this);
            BmobStore.write(objects);
            final String id = objectId;
            BmobStore.post(new Runnable() {
                @Override
                public void run() {
                    listener.done(id, null);
                }
            });
        } catch (final BmobException e) {
            BmobStore.post(new Runnable() {
                @Override
                public void run() {
                    listener.done(null, e);
                }
            });
        }
    }

    /** Writes the fields of this object that are set onto the stored object objectId. */
    public void update(String objectId, final UpdateListener listener) {
        BmobException error = new BmobException("object not found: " + objectId);
        try {
            List<BmobObject> objects = BmobStore.load();
            for (BmobObject stored : objects) {
                if (stored.objectId.equals(objectId) && stored.getClass() == getClass()) {
                    for (Class<?> c = getClass(); c != BmobObject.class; c = c.getSuperclass()) {
                        for (Field field : c.getDeclaredFields()) {
                            if (Modifier.isStatic(field.getModifiers())) {
                                continue;
                            }
                            field.setAccessible(true);
                            if (field.get(this) != null) {
                                field.set(stored, field.get(this));
                            }
                        }
                    }
                    BmobStore.write(objects);
                    error = null;
                }
            }
        } catch (BmobException e) {
            error = e;
        } catch (IllegalAccessException e) {
            error = new BmobException(e.toString());
        }
        final BmobException done = error;
        BmobStore.post(new Runnable() {
            @Override
            public void run() {
                listener.done(done);
            }
        });
    }
}
