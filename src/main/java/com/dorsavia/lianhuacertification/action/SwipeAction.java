/*
 * Swipe-back is on by default; an implementer turns it off by overriding isSwipeEnable to return
 * false.
 */
package com.dorsavia.lianhuacertification.action;

/**
 * desc   : 侧滑返回意图
 */
public interface SwipeAction {

    /**
     * 是否使用侧滑返回
     */
    default boolean isSwipeEnable() {
        return true;
    }
}
