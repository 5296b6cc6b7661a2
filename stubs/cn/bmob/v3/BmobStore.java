/*
 * Stand-in for the Bmob cloud store (cn.bmob.v3), which no registry reached here serves: the
 * objects and files that the app sends are kept in a folder on this device's external storage.
 */
package cn.bmob.v3;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The store's folder and its table of objects, kept in the order they were created.
 */
public class BmobStore {

    public static File folder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "bmob");
        folder.mkdirs();
        return folder;
    }

    @SuppressWarnings("unchecked")
    static List<BmobObject> load() throws BmobException {
        File table = new File(folder(), "objects");
        if (!table.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(table))) {
            return (List<BmobObject>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new BmobException(e.toString());
        }
    }

    static void write(List<BmobObject> objects) throws BmobException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder(), "objects")))) {
            out.writeObject(objects);
        } catch (IOException e) {
            throw new BmobException(e.toString());
        }
    }

    /** Listeners are called on the main thread, as the cloud SDK calls them. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
