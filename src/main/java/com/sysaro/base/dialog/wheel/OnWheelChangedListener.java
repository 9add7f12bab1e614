/*
 * WheelView.setCurrentItem calls this with the old and new index, and only when the two differ.
 */
package com.sysaro.base.dialog.wheel;

/**
 * 滚轮选中项改变
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
