/*
 * Declares the one call a dialog uses to obtain the text it shows.
 */
package com.torvalor.module.base.page.dialog.content;

public interface ContentProvider {

    /**
     * @return 获取弹窗内容
     */
    String getContent();
}
