/*
 * Read-only venue record whose nested Address holds only a first line. The fields have no setter,
 * so any of them, including the address, may be null.
 */
package com.dranotix.voltron.datamodel;

/**
 * A venue of the discovery service.
 */
public class DiscoveryVenueDetailsData {

    private String id;
    private String name;
    private String timezone;
    private Address address;

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String timezone() {
        return timezone;
    }

    public Address address() {
        return address;
    }

    public static class Address {

        private String line1;

        public String line1() {
            return line1;
        }
    }
}
