// Stand-in for the one-key login SDK's the pre-check (phone info) listener, under the name the code calls (the SDK is not served).
package com.chuanglan.shanyan_sdk.e;

public interface d {
    void a(int code, String msg);
}
