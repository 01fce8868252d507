package com.dranotix.mobile.android.library.ui.event;

/**
 * Bus message asking the current activity to finish.
 */
public class FinishActivityRequest {
}
