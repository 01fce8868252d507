package com.dranotix.mobile.android.library.tracking;

import com.mparticle.MParticle;
import com.mparticle.identity.MParticleUser;

/**
 * Access to the mParticle analytics user.
 */
public final class MParticleTracker {

    private MParticleTracker() {
    }

    /**
     * The current mParticle user, or null while mParticle is not started or knows no user.
     */
    public static MParticleUser getCurrentUser() {
        MParticle mParticle = MParticle.getInstance();
        return mParticle != null ? mParticle.Identity().getCurrentUser() : null;
    }
}
