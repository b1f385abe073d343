package com.zalrenix.app.activity;

public interface CustomerLocationInterFace {

    void save(String pos, String name);
}
