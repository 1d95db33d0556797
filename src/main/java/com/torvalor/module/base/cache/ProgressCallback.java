/*
 * Single-value listener; CacheManager passes cache sizes to it, and 0 after clearing.
 */
package com.torvalor.module.base.cache;

public interface ProgressCallback {

    void onProgress(double value);

}
