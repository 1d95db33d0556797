// Stand-in for the one-key login SDK's the listener told whether the auth page opened, under the name the code calls (the SDK is not served).
package com.chuanglan.shanyan_sdk.e;

public interface h {
    void a(int code, String msg);
}
