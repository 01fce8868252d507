/*
 * Caches one mapper per class so that mappers can look one another up through a shared provider.
 */
package com.dranotix.voltron.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates each mapper once and hands out the same instance afterwards.
 */
public class MapperProvider {

    /**
     * Keyed by the exact class requested, so a subclass and its parent each get their own
     * instance.
     */
    private final Map<Class<?>, DataMapper<?, ?>> mappers = new HashMap<>();

    /**
     * Synchronized, so concurrent callers never create two instances of one class.
     */
    public synchronized <T extends DataMapper> T getDataMapper(Class<T> mapperClass) {
        DataMapper<?, ?> mapper = mappers.get(mapperClass);
        if (mapper == null) {
            try {
                // Reflection needs an accessible no-argument constructor; if there is none, the
                // error is wrapped in IllegalArgumentException.
                mapper = mapperClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("Unable to create " + mapperClass.getName(), e);
            }
            // Set before the mapper is cached and returned, so any mapper handed out can already
            // call getDataMapper.
            mapper.mapperProvider = this;
            mappers.put(mapperClass, mapper);
        }
        return mapperClass.cast(mapper);
    }
}
