/*
 * Tests of the order list in the main drawer screen and of sign-in, against the reset local
 * server, together with static helpers that other tests reuse. signIn stores credentials,
 * openOrderList opens the list and waits for it to load, and scrollTo brings a row into view.
 * Signed-in tests call signIn before opening; the signed-out tests type into SignInActivity, tap
 * its button and hand its result back to the main activity. Assertions read visible texts and
 * started intents, not internal state.
 */
package com.dranotix.mobile.android.library.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.activity.DrawerActivity;
import com.dranotix.mobile.android.library.activity.MainActivity;
import com.dranotix.mobile.android.library.ui.activity.ShelledEventWebViewActivity;
import com.dranotix.mobile.android.library.ui.activity.SignInActivity;
import com.obrenor.app.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyOrderListsFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        standin.StandInServer.reset();
    }

    /** Signs in as the stand-in's member, keeping the credentials as the app's sign-in does. */
    public static void signIn(Context context) throws Exception {
        // Both values go through Utils.encrypt before they are stored, in the form
        // getDecryptedMemberEmail reads back.
        MemberPreference.setMemberCredentials(context, Utils.encrypt("ann@mail.example"), Utils.encrypt("ann-pass-1"));
    }

    /** Opens "Your tickets" from the launcher screen and waits until the member's orders are listed. */
    public static Activity openOrderList() {
        // prepareIntent with the order-list drawer constant opens the main screen straight on the
        // list.
        Activity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.prepareIntent(DrawerActivity.DRAWER_MAIN_ORDERLIST)).setup().get();
        // The list is ready once ORD-32 is shown and the swipe-refresh spinner has stopped, since
        // a row shown during a refresh could still be redrawn. The result isn't asserted; later
        // checks by the caller fail instead.
        AppRunner.runUntil(activity, 60000, () -> AppRunner.texts(activity.getWindow().getDecorView()).contains("Order #ORD-32")
                && !((SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh)).isRefreshing());
        AppRunner.run(activity, 1000);
        return activity;
    }

    @Test
    public void orderListShowsTheMembersOrders() throws Exception {
        signIn(context);
        Activity activity = openOrderList();
        List<String> texts = AppRunner.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("The Tin Lanterns - Lamp Light Tour"));
        assertTrue(texts.toString(), texts.contains("Order #ORD-31"));
        // Counts are worded per order: "2 tickets" for two and "1 ticket" for one.
        assertTrue(texts.toString(), texts.contains("2 tickets"));
        assertTrue(texts.toString(), texts.contains("Southern Waves FC v Harbour City"));
        assertTrue(texts.toString(), texts.contains("1 ticket"));
        // The check runs on the joined text, so ORD-41 must not appear in any text at all, not
        // even as part of one.
        assertFalse(texts.toString(), texts.toString().contains("ORD-41"));
    }

    @Test
    public void swipingTheThirdPartyOrderOpensItsPage() throws Exception {
        signIn(context);
        Activity activity = openOrderList();
        scrollTo(activity, "Coastline Music Festival");
        swipeLeft(activity, "Coastline Music Festival");
        Intent page = null;
        // Polls every 200 ms for up to 10 seconds of wall-clock time, because the swipe's action
        // can start the page only after the row has moved.
        for (long end = System.currentTimeMillis() + 10000; page == null && System.currentTimeMillis() < end; ) {
            AppRunner.run(activity, 200);
            page = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ShelledEventWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The expected extras: the partner URL with the app's link parameter appended, and the
        // order's title.
        assertEquals("https://www.prod.example/partner/coastline-festival?&tm_link=tm_android", page.getStringExtra("URL"));
        assertEquals("Coastline Music Festival", page.getStringExtra("PAGE_TITLE"));
    }

    /** Scrolls the order list down, as the member would, until {@code text} is on the screen. */
    public static void scrollTo(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.list);
        // Scrolls one position at a time, never past the adapter's item count, and stops as soon
        // as the text is visible; when it never shows, the method returns without failing.
        for (int i = 0; i < list.getAdapter().getItemCount() && !AppRunner.texts(list).contains(text); i++) {
            list.scrollToPosition(i);
            // 200 ms per step lets the list lay out the newly scrolled rows before the text is
            // checked again.
            AppRunner.run(activity, 200);
        }
    }

    /** Drags the row that shows {@code text} to the left across the screen, as a finger would. */
    private static void swipeLeft(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        TextView row = null;
        // When several views show the text, the last one found wins.
        for (TextView view : ViewFinder.all(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                row = view;
            }
        }
        assertNotNull(text, row);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The drag starts at 90% of the screen width, level with the middle of the row.
        float x = root.getWidth() * 0.9f;
        float y = at[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, each 8% of the width further left and 10 ms apart: on a width of 1000 the
            // finger goes from 900 to 820 and on down to 100, and is lifted there at 110 ms.
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x - i * root.getWidth() * 0.08f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x - root.getWidth() * 0.8f, y, 0));
    }

    @Test
    public void signedOutMemberSignsInFromTheListAndSeesTheOrders() {
        // A deep link to the order list, with no credentials stored.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("ticketmaster://m.dranotix.com/app/drawer/" + DrawerActivity.DRAWER_MAIN_ORDERLIST))).setup();
        Activity activity = main.get();
        String prompt = context.getString(R.string.tm_signin_to_view_order);
        assertTrue(AppRunner.runUntil(activity, 60000,
                () -> AppRunner.texts(activity.getWindow().getDecorView()).contains(prompt)));
        ViewFinder.click(activity.getWindow().getDecorView(), context.getString(R.string.tm_log_in_button_label));
        Intent signInIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signInIntent.getComponent().getClassName());
        // Pausing and stopping the main screen matches what happens while the sign-in screen
        // covers it.
        main.pause().stop();

        Activity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
        ((EditText) signIn.findViewById(R.id.sign_in_email)).setText("ann@mail.example");
        ((EditText) signIn.findViewById(R.id.sign_in_password)).setText("ann-pass-1");
        signIn.findViewById(R.id.sign_in_button).performClick();
        // A successful sign-in finishes its activity with RESULT_OK.
        assertTrue(AppRunner.runUntil(signIn, 30000, signIn::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertEquals("ann@mail.example", MemberPreference.getDecryptedMemberEmail(context));

        // The result is handed to the main activity by hand, because Robolectric doesn't route it
        // between separately built activities; restart and resume then play the return to the
        // list.
        shadowOf(activity).receiveResult(signInIntent, Activity.RESULT_OK, null);
        main.restart().resume();
        assertTrue(AppRunner.runUntil(activity, 60000,
                () -> AppRunner.texts(activity.getWindow().getDecorView()).contains("Order #ORD-31")));
    }

    @Test
    public void wrongPasswordKeepsTheMemberSignedOut() {
        // Built without an intent, the way a direct sign-in opens it.
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.sign_in_email)).setText("ann@mail.example");
        ((EditText) signIn.findViewById(R.id.sign_in_password)).setText("wrong");
        signIn.findViewById(R.id.sign_in_button).performClick();
        String failed = context.getString(R.string.tm_sign_in_failed);
        // Waits for the latest dialog to show the sign-in-failed text.
        assertTrue(AppRunner.runUntil(signIn, 30000, () -> ShadowDialog.getLatestDialog() != null
                && AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(failed)));
        assertFalse(signIn.isFinishing());
        assertFalse(MemberPreference.isSignedIn(context));
    }

    @Test
    public void refusedStoredPasswordSignsTheMemberOutAndOpensTheSignIn() throws Exception {
        // Stores a password that the server refuses.
        MemberPreference.setMemberCredentials(context, Utils.encrypt("ann@mail.example"), Utils.encrypt("old-pass"));
        Activity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.prepareIntent(DrawerActivity.DRAWER_MAIN_ORDERLIST)).setup().get();
        // The app signs the member out when it finds the stored password refused, and then starts
        // SignInActivity.
        assertTrue(AppRunner.runUntil(activity, 60000, () -> !MemberPreference.isSignedIn(context)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void ordersStayListedAfterTheScreenTurns() throws Exception {
        signIn(context);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.prepareIntent(DrawerActivity.DRAWER_MAIN_ORDERLIST)).setup();
        assertTrue(AppRunner.runUntil(main.get(), 60000,
                () -> AppRunner.texts(main.get().getWindow().getDecorView()).contains("Order #ORD-31")));
        // recreate destroys the activity and builds a new one, so the new instance is read from
        // main.get() only after this call.
        main.recreate();
        Activity turned = main.get();
        assertTrue(AppRunner.runUntil(turned, 20000,
                () -> AppRunner.texts(turned.getWindow().getDecorView()).contains("Order #ORD-31")));
    }
}
