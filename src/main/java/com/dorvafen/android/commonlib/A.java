/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorvafen.android.commonlib;

public class A {
}
