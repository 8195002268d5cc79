/*
 * Shows a list dialog of sleep-timer choices and tags the entry whose index is stored with a
 * selected marker. On a tap, it stores that index and the matching delay through
 * SystemSettingDataMan.
 */
package com.tormevex.ebase.basic;

import android.content.Context;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwListDialog;

import java.util.ArrayList;
import java.util.List;

public class TimerSettingUtils {
    static String[] time = {"不设置定时关闭","5分钟后关闭","15分钟后关闭","30分钟后关闭","1个小时后关闭","2个小时后关闭",};
    /**
     * This array is parallel to time by index and holds milliseconds. Index 0's -100000 places the
     * deadline 100 s in the past. That is beyond isShouldClose's ten-second window, and
     * getSettingCloseTime returns null for it.
     */
    static int[] times = {-100000,300*1000,900*1000,1800*1000,60*60*1000,120*60*1000};

    public static void showTimerSettingDialog(Context context){
        int index = SystemSettingDataMan.getDataMan().getTimerSettingTime();
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < time.length; i++) {
            String s1 = time[i];
            if(index == i){
                s1+="(已选择)";
            }
            strings.add(s1);
        }

        SwListDialog swListDialog = new SwListDialog(context, strings);
        swListDialog.setItemListener(new SwListDialog.ItemListener() {
            @Override
            public void click(int position, String name) {
                ToastUtils.show(time[position]);
                SystemSettingDataMan.getDataMan().saveTimerTime(position,times[position]);
            }
        });
        swListDialog.show();
    }
}
