/*
 * Gson model of an image's rank, pixel size and location.
 */
package com.dranotix.voltron.internal.response;

public class ImageResponse {
    public int rank;
    public int height;
    public int width;
    public String location;
}
