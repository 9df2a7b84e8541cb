/*
 * Integer codes for the app's language setting: 0 follows the system, and 1 to 4 select English,
 * Simplified Chinese, or Traditional Chinese for Hong Kong or Taiwan.
 */
package com.pridalor.yyh.utils.lang;

public class LanguageType {

    public static final int LANGUAGE_FOLLOW_SYSTEM = 0;

    public static final int LANGUAGE_EN = 1;
    public static final int LANGUAGE_CHINESE_SIMPLIFIED = 2;
    public static final int LANGUAGE_CHINESE_TRADITIONAL_HK = 3;
    public static final int LANGUAGE_CHINESE_TRADITIONAL_TW = 4;
}
