package com.zaltedex.smc.enums;

/**
 * 收银台服务端环境
 */
public enum Stage {
    /**
     * 测试环境
     */
    TEST,
    /**
     * 生产环境
     */
    PROD
}
