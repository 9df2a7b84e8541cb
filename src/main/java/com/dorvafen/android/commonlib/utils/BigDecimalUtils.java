/*
 * Formats BigDecimal amounts as plain strings without trailing zeros, and returns a default text
 * for null or zero values. keepNumberBit truncates first and then reuses getString. compareTo
 * compares two numeric strings by value.
 */
package com.dorvafen.android.commonlib.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class BigDecimalUtils {

    public static int maxValue = 9999;
    //金额格式化

    public static String getString(BigDecimal mFee, String mDefaultFee) {
        // A null or empty default becomes "0". Zero is matched by compareTo regardless of scale,
        // so 0.00 also returns the default.
        String mNewFee = TextUtils.isEmpty(mDefaultFee) ? "0" : mDefaultFee;
        if (mFee == null) {
            return mNewFee;
        }
        if(mFee.compareTo(new BigDecimal("0"))==0){
            return mNewFee;
        }
        // 12.500 gives "12.5"; toPlainString keeps the result free of exponents, so 1E+3 prints as
        // "1000".
        mFee = mFee.stripTrailingZeros();
        mNewFee = mFee.toPlainString();
        return mNewFee;
    }
    public static String getString(BigDecimal mFee, String mDefaultFee,int scale) {
        String mNewFee = TextUtils.isEmpty(mDefaultFee) ? "0" : mDefaultFee;
        if (mFee == null) {
            return mNewFee;
        }
        if(mFee.compareTo(new BigDecimal("0"))==0){
            return mNewFee;
        }
        // Scale 0 truncates toward zero, so 12.99 gives "12". Otherwise ROUND_DOWN applies, so
        // scale 2 turns 12.999 into "12.99" and 12.10 into "12.1".
        if(scale == 0){
             mNewFee = mFee.toBigInteger().toString();
        }else{
            mFee = mFee.setScale(scale,BigDecimal.ROUND_DOWN).stripTrailingZeros();
            mNewFee = mFee.toPlainString();
        }

        return mNewFee;
    }
    public static  String keepNumberBit(BigDecimal price,int iBit) {
        // Zero and negative prices give "0". With iBit 2, 3.456 becomes "3.45", and the empty
        // default makes any zero fallback "0".
        if(price.compareTo(new BigDecimal("0"))==0||price.compareTo(new BigDecimal("0"))==-1){
            return "0";
        }
        price = price.setScale(iBit, BigDecimal.ROUND_DOWN);
        return getString(price, "");
    }
    public static int compareTo(String mString1, String mString2) {
        // Each string must be a valid decimal or the constructor throws NumberFormatException.
        // "1.0" against "1.00" returns 0.
        BigDecimal mBigDecimal1 = new BigDecimal(mString1), mBigDecimal2 = new BigDecimal(mString2);
        return mBigDecimal1.compareTo(mBigDecimal2);
    }

    public static String toString(BigDecimal data) {
        return data.toPlainString();
    }

}
