// Stand-in for ali auth's LoginService (the Taobao sign-in SDK is not served).
package com.ali.auth.third.login;

public interface LoginService {
    boolean isLoginUrl(String url);
}
