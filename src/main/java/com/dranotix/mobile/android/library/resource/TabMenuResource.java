package com.dranotix.mobile.android.library.resource;

import com.dranotix.mobile.android.library.R;

/**
 * Icons of the app's menus and notifications.
 */
public final class TabMenuResource {

    public static final int NOTIFICATION_ICON = R.drawable.ic_notification;

    private TabMenuResource() {
    }
}
