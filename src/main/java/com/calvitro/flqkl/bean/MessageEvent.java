/*
 * Mutable value object carrying two int flags, set together at construction and then read or
 * changed one at a time; there is no no-argument constructor, so both must be supplied.
 */
package com.calvitro.flqkl.bean;

public class MessageEvent {
    private int fragmentFlag;
    private int activityFlag;

    public MessageEvent(int fragmentFlag, int activityFlag) {
        this.fragmentFlag = fragmentFlag;
        this.activityFlag = activityFlag;
    }

    public int getActivityFlag() {
        return activityFlag;
    }

    public void setActivityFlag(int activityFlag) {
        this.activityFlag = activityFlag;
    }

    public int getFragmentFlag() {
        return fragmentFlag;
    }

    public void setFragmentFlag(int fragmentFlag) {
        this.fragmentFlag = fragmentFlag;
    }
}
