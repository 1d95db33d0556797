/*
 * Receives whether the recommend switch is currently off.
 */
package com.torvalor.module.mine.recommend;

public interface RecommendStateCallback {
    void onResult(boolean off);
}
