// Stand-in for the chart library (MPAndroidChart 2.x API): the easing names an animation is given.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        Linear, EaseInOutQuad
    }
}
