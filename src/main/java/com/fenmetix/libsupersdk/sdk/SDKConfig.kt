/*
 * Holds constant key names for SDK configuration entries: application id, RSA public key, log
 * switch, server address and server signing key.
 */
package com.fenmetix.libsupersdk.sdk

object SDKConfig {
    /**
     * 应用Id的配置键名
     */
    const val APP_ID = "com.qooapp.APP_ID"

    /**
     * 应用对应的Rsa公钥的配置键名
     */
    const val PUBLIC_KEY = "com.qooapp.PUBLIC_KEY"

    /**
     * 是否开启log的配置键名
     */
    const val ENABLE_LOG = "ENABLE_LOG"

    /**
     * SDK服务器地址的配置键名
     */
    const val APP_URL = "APP_URL"

    /**
     * SDK服务器签名密钥的配置键名
     */
    const val APP_KEY = "APP_KEY"
}
