/*
 * Gson model of a registration reply, whose JSON keys match the field names.
 */
package com.dranotix.voltron.internal.response;

public class RegisterResponse {
    public String eventId;
    public String status;
}
