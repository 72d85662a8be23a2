/*
 * Declares an empty public class with no fields or methods.
 */
package com.calvitro.flqkl.utils;

public class Utils {
}
