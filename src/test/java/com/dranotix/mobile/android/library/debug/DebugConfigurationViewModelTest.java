/*
 * Feeds the debug configuration view model a series of direct-checkout URLs and, after each one,
 * checks the error it publishes and whether the URL reached the app preferences. The order of
 * inputs matters. A malformed URL, an empty one and one with no event path each set their own
 * error and leave the stored URL unset. Only after that does a URL with an event path clear the
 * error and get saved.
 */
package com.dranotix.mobile.android.library.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dranotix.android.shared.preferences.AppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugConfigurationViewModelTest {

    @Test
    public void directCheckoutUrlIsSavedOnlyWhenValid() {
        Application app = RuntimeEnvironment.getApplication();
        DebugConfigurationViewModel model = new DebugConfigurationViewModel(app);

        model.changeDirectCheckoutUrl("not a url");
        assertEquals(DirectCheckoutUrlError.INVALID_URL, model.directCheckoutUrlError().getValue());
        model.changeDirectCheckoutUrl("");
        assertEquals(DirectCheckoutUrlError.EMPTY, model.directCheckoutUrlError().getValue());
        model.changeDirectCheckoutUrl("https://shop.prod.example/artist/5001");
        assertEquals(DirectCheckoutUrlError.NO_EVENT, model.directCheckoutUrlError().getValue());
        // This check comes after all three rejected inputs, so a null here shows that none of them
        // was stored.
        assertNull(AppPreference.getDirectCheckoutUrl(app));

        model.changeDirectCheckoutUrl("https://shop.prod.example/event/EV1001");
        // A null error is what a valid URL leaves behind, and the next line confirms it is the one
        // saved.
        assertNull(model.directCheckoutUrlError().getValue());
        assertEquals("https://shop.prod.example/event/EV1001", AppPreference.getDirectCheckoutUrl(app));
    }
}
