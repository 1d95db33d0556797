package com.torvalor.module.mine.auth.constants;

/**
 * 授权类型
 */
public interface AuthTypes {

    /* 阿里授权 */
    String aliType = "ALI";

    // 美团授权
    String meituanType = "MEITUAN";
}
