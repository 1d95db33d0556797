package com.torvalor.module.base.umeng.share;

import android.support.v4.content.FileProvider;

/**
 * 友盟配置的provider
 */
public class UMengProvider extends FileProvider {
}
