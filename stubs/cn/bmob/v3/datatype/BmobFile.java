/*
 * Stand-in for the Bmob cloud store (cn.bmob.v3), which no registry reached here serves: a file
 * copied into BmobStore's folder on this device, its url a file:// URL of the copy.
 */
package cn.bmob.v3.datatype;

import android.net.Uri;

import cn.bmob.v3.BmobStore;
import cn.bmob.v3.listener.UploadBatchListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BmobFile implements Serializable {
    private String url;

    private BmobFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public static void uploadBatch(final String[] filePaths, final UploadBatchListener listener) {
        final List<BmobFile> files = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        for (String path : filePaths) {
            File copy = new File(BmobStore.folder(), UUID.randomUUID() + "_" + new File(path).getName());
            try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (final IOException e) {
                BmobStore.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(9016, e.toString());
                    }
                });
                return;
            }
            BmobFile file = new BmobFile(Uri.fromFile(copy).toString());
            files.add(file);
            urls.add(file.getUrl());
        }
        // Both callbacks fire once here, after all files are copied, while Bmob calls onSuccess
        // again as each file finishes, with urls growing to the file count.
        BmobStore.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(files.size(), 100, filePaths.length, 100);
                listener.onSuccess(files, urls);
            }
        });
    }
}
