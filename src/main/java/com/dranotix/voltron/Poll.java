package com.dranotix.voltron;

import android.os.Parcelable;

import com.dranotix.voltron.internal.DataMapper;

/**
 * Describes a result that is not ready yet: where to poll for it, when, and which mapper turns
 * the poll response into the data model. Request it with {@link Ticketmaster#requestPoll(Poll)}
 * once {@link #timeThatPollIsReady()} has passed (see {@link PollTimer}).
 */
public abstract class Poll<D extends Parcelable> implements Parcelable {

    public static <D extends Parcelable> Builder<D> builder() {
        return new AutoParcel_Poll.Builder<D>();
    }

    /**
     * @return the time in milliseconds (as {@link System#currentTimeMillis()}) after which the
     * poll may be requested
     */
    public abstract long timeThatPollIsReady();

    abstract String pollUrl();

    protected abstract String fullMapperClassQualifier();

    protected abstract String fullResponseClassQualifier();

    /**
     * The mapper named by {@link #fullMapperClassQualifier()}, from the Ticketmaster unit's
     * mapper provider.
     */
    @SuppressWarnings("unchecked")
    DataMapper<?, D> getMapper() {
        try {
            Class<? extends DataMapper> mapperClass =
                    Class.forName(fullMapperClassQualifier()).asSubclass(DataMapper.class);
            return Ticketmaster.getInstance().getMapperProvider().getDataMapper(mapperClass);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Unknown poll mapper " + fullMapperClassQualifier(), e);
        }
    }

    public abstract static class Builder<D extends Parcelable> {

        public abstract Builder<D> timeThatPollIsReady(long timeThatPollIsReady);

        public abstract Builder<D> pollUrl(String pollUrl);

        public abstract Builder<D> fullMapperClassQualifier(String fullMapperClassQualifier);

        public abstract Builder<D> fullResponseClassQualifier(String fullResponseClassQualifier);

        public abstract Poll<D> build();
    }
}
