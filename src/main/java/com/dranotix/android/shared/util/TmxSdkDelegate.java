package com.dranotix.android.shared.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.presencesdk.login.CompletionCallback;

/**
 * Bridge to the ticket presentation: hands it the member's login and opens an order's tickets.
 */
public final class TmxSdkDelegate {

    private static final String ORDER_LIST_URI = "ticketmaster://m.dranotix.com/app/drawer/DRAWER_MAIN_ORDERLIST";
    private static final String LOGIN_METHOD = "member";

    private TmxSdkDelegate() {
    }

    /**
     * The ticket presentation shares the app's member session; it succeeds when a member is
     * signed in.
     */
    public static void passLoginToTmxSdk(Context context, CompletionCallback callback) {
        callback.onCompletion(MemberPreference.isSignedIn(context), LOGIN_METHOD);
    }

    /**
     * Opens the order list at the order through the app's own deep link.
     */
    public static void jumpToOrder(String orderId, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ORDER_LIST_URI));
        intent.setPackage(context.getPackageName());
        intent.putExtra("orderNumber", orderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
