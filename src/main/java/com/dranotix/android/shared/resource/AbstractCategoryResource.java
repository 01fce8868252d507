package com.dranotix.android.shared.resource;

/**
 * Consent states of the consent categories, also used as the consent screen's result codes.
 */
public abstract class AbstractCategoryResource {

    public static final Integer ONE_TRUST_CONSENT_GIVEN = 1;
    public static final Integer ONE_TRUST_CONSENT_NOT_GIVEN = 0;
    public static final Integer ONE_TRUST_CONSENT_NOT_COLLECTED = -1;
}
