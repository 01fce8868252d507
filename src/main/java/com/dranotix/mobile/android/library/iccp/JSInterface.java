package com.dranotix.mobile.android.library.iccp;

/**
 * An object a web view exposes to its pages' JavaScript, under its name.
 */
public interface JSInterface {

    String getName();
}
