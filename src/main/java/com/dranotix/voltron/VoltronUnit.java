package com.dranotix.voltron;

/**
 * A service of the library (Ticketmaster, Reggie, Mas, ...) registered with {@link Voltron}.
 */
public interface VoltronUnit {
}
