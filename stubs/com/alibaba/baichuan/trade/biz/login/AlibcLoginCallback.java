// Stand-in for Baichuan login's AlibcLoginCallback (the login SDK is not served).
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int result, String openId, String nick);

    void onFailure(int code, String msg);
}
