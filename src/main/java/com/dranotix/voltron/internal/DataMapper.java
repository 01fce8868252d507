package com.dranotix.voltron.internal;

/**
 * Maps a serialized response into a data model.
 *
 * @param <S> the serialized response type
 * @param <D> the data model type
 */
public abstract class DataMapper<S, D> {

    /**
     * The provider that created this mapper, for mappers that reuse other mappers.
     */
    protected MapperProvider mapperProvider;

    public abstract D mapResponse(S serializeResponse);
}
