package com.tortator.wallpaper.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tortator.wallpaper.bean.PicBean;

import java.util.List;
import java.util.Map;

/**
 * 时间广播
 */
public class TimeRecevice extends BroadcastReceiver {

    private DataStore dataStore;
    private List<Map<String, Object>> lists = null;
    private int sum;
    private int time;//时间
    private int count;//当前下标


    /**
     * The picture list and interval are read only once, here. Configs saved later are not seen
     * until a new receiver is made. The toast only warns: with one config, every rotation shows
     * the same picture.
     */
    public TimeRecevice(Context context) {
        dataStore = new DataStore(context);

        lists = new DBOperate(context).getPicData();

        sum = dataStore.getTime();
        count = -1;
        time = 0;

        if (lists.size() < 2) {
            Toast.makeText(context, "配置数量至少两个", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (dataStore.getIsLoop() && lists.size() > 0) {
            // The loop flag is re-read on every broadcast; with no picture configs saved nothing is
            // sent. Screen-off shows the next picture at once, and only when isOff is also on. The
            // received intent is reused, so the service gets its action too.
            if (dataStore.getIsOff() && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                intent.setClass(context, WindowService.class);
                intent.putExtra("bean", getBean());
                intent.putExtra("type", DBOperate.TYPE_PIC);
                context.startService(intent);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                // With sum 5, ticks one to five raise time to 5 and the sixth tick sends, so
                // pictures change every sum plus one ticks.
                if (time < sum) {
                    time++;
                } else {
                    time = 0;
                    intent.setClass(context, WindowService.class);
                    intent.putExtra("bean", getBean());
                    intent.putExtra("type", DBOperate.TYPE_PIC);
                    context.startService(intent);
                }
            }
        }
    }

    /**
     * 轮流获取下一个图片配置
     *
     * @return 图片配置对象
     */
    private PicBean getBean() {
        // With three configs, count wraps from 2 back to -1 and then increments, giving indexes 0,
        // 1, 2, 0.
        if (count >= lists.size() - 1) {
            count = -1;
        }
        count++;
        return (PicBean) lists.get(count).get("bean");
    }
}
