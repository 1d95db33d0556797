// Stand-in for the one-key login SDK's the init listener, under the name the code calls (the SDK is not served).
package com.chuanglan.shanyan_sdk.e;

public interface e {
    void a(int code, String msg);
}
