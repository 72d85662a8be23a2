/*
 * Declares an empty public class with no fields or methods.
 */
package com.calvitro.library.activity;

public class a {
}
