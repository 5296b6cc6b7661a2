/*
 * Stand-in for the Bmob cloud store (cn.bmob.v3), which no registry reached here serves: answers an
 * upload of files.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.datatype.BmobFile;

import java.util.List;

public interface UploadBatchListener {
    void onSuccess(List<BmobFile> files, List<String> urls);

    void onError(int statuscode, String errormsg);

    void onProgress(int curIndex, int curPercent, int total, int totalPercent);
}
