/*
 * Holds SDK-wide values as static fields: fixed version, charset, file-naming, flag and
 * result-code constants, plus three mutable string fields that start empty.
 */
package com.quicksdk.config;

public final class SdkConstants {
    public static final String version = "2.5.0";
    public static final int versionCode = 1;
    public static final boolean debugMode = false;
    public static final String cacheDirName = "UcQkDir";
    public static final String charset = "UTF-8";
    public static final String filePrefix = "com_qk";
    public static final String deviceIdKey = "device_id";
    public static final String enabledFlag = "1";
    public static final String nullString = "null";
    public static final String defaultResultCode = "30001";
    public static final String libName = "BaseLib";
    public static final String encodedString1 = "/8nYxU/YVxGyzf/R1cck3RNTFSstxrX9lzfxf6DGJUAWVv45AADeFDYsrElSBBvh";
    public static final String encodedString2 = "LZCTsucm5keH8Cz98H2fofIa0754JzYSZAcvV9P5r2k=";
    public static final String encodedString3 = "+xQVgo+QGOoYzPD1MBoSdxNTFSstxrX9lzfxf6DGJUAWVv45AADeFDYsrElSBBvh";
    /**
     * Unlike the constants above, these three are not final, so any code in the process can
     * reassign them and every reader sees the change.
     */
    public static String cachedValue1 = "";
    public static String cachedValue2 = "";
    public static String cachedValue3 = "";
}
