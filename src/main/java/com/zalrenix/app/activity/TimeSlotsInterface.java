/*
 * Callback through which a chosen time slot index and its day are reported.
 */
package com.zalrenix.app.activity;

public interface TimeSlotsInterface {
    public void updateTime(String position,String day);
}
