/*
 * Animation curve that eases toward the midpoint and then speeds up again, with mFactor setting
 * how sharp the bend is.
 */
package com.it.hnc.cloud.ui.loadingView;

import android.view.animation.Interpolator;

public class DecelerateAccelerateInterpolator implements Interpolator {
    private float mFactor = 1.f;
    /**
     * 构造函数
     */
    public DecelerateAccelerateInterpolator() {

    }
    /**
     * 构造函数
     * @param factor 系数
     */
    public DecelerateAccelerateInterpolator(float factor){
        mFactor = factor;
    }
    /**
     * Both halves give 0.5 at input 0.5. With factor 1, input 0.25 gives (1 - 0.5²) / 2 = 0.375.
     */
    @Override
    public float getInterpolation(float input) {
        if (input < 0.5) {
            return (float) (1 - Math.pow(1.f - 2.f * input,
                    mFactor * 2.f)) / 2.f;

        } else {
            return (float) Math.pow(2. * (input - 0.5),
                    mFactor * 2.f) / 2.f + 0.5f;
        }
    }

}
