/*
 * Callback for one loaded page, with its page number and whether more pages follow.
 */
package com.torvalor.module.base.page.paging;

import java.util.List;

public interface PageResultListener<T> {
    void onPageResult(boolean hasMore, int page, List<T> data);
}
