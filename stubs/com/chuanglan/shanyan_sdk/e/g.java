// Stand-in for the one-key login SDK's the listener given the one-key result, under the name the code calls (the SDK is not served).
package com.chuanglan.shanyan_sdk.e;

public interface g {
    void a(int code, String msg);
}
