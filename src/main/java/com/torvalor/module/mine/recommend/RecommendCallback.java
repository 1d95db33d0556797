/*
 * Reports whether an enable or disable request on the recommend switch succeeded.
 */
package com.torvalor.module.mine.recommend;

public interface RecommendCallback {
    void onResult(boolean success);
}
