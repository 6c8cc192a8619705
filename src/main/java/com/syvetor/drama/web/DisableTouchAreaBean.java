/*
 * Plain data for one touch area: top-left corner, width and height, before density scaling.
 */
package com.syvetor.drama.web;

import androidx.annotation.Keep;

/**
 * H5 通过 videoDisableTouchArea 下发的不响应触摸的区域（页面坐标）。
 */
@Keep
public class DisableTouchAreaBean {
    public float x;
    public float y;
    public float width;
    public float height;
}
