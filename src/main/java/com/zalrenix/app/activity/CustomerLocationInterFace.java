/*
 * Callback contract that receives a chosen location's id and name.
 */
package com.zalrenix.app.activity;

public interface CustomerLocationInterFace {

    void save(String id, String name);
}
