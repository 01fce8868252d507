/*
 * Gson pair of a date value string and its format string, neither one parsed.
 */
package com.dranotix.voltron.internal.response.common;

public class EventDateResponse {
    public String value;
    public String format;
}
