/*
 * Callback that passes a chosen coupon code string to its implementer.
 */
package com.zalrenix.app.activity;

public interface ApplyCoupanCodeInterface {
    public void coupancode(String code);
}
