/*
 * Declares an empty public class with no fields or methods.
 */
package com.dranotix.mobile.android;

public class DataBindingInfo {

    
}
