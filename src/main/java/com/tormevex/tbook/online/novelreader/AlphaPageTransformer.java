/*
 * Fades ViewPager pages by position. A page at the centre is fully opaque, and alpha falls
 * linearly to mMinAlpha (0.5) one page away on either side and stays there further out.
 */
package com.tormevex.tbook.online.novelreader;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaPageTransformer implements ViewPager.PageTransformer {
    private static final float DEFAULT_MIN_ALPHA = 0.5f;

    private float mMinAlpha = DEFAULT_MIN_ALPHA;

    /**
     * 根据页面位置设置透明度，实现翻页时的淡入淡出效果
     *
     * @param view     此视图将被动画化。
     * @param position 视图的位置，可见范围为-1到1。
     */
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // 这个 page 在左侧屏幕的左侧
            view.setAlpha(mMinAlpha);
        } else if (position <= 1) { // [-1,1]
            // At position -0.5 this branch gives 0.5 + 0.5 * 0.5 = 0.75, and position 0.5 in the
            // other branch gives the same, so both sides fade evenly.
            if (position < 0) { // [-1,0)
                // 使用这个函数将视图淡入当前页面
                view.setAlpha(mMinAlpha + (1 - mMinAlpha) * (1 + position));
            } else { // [0,1]
                // 使用这个函数将视图淡入到下一页
                view.setAlpha(mMinAlpha + (1 - mMinAlpha) * (1 - position));
            }
        } else { // (1,+Infinity]
            //  这个 page 在右侧屏幕的右侧
            view.setAlpha(mMinAlpha);
        }
    }
}
