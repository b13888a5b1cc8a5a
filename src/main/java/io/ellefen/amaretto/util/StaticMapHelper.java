package io.ellefen.amaretto.util;

import java.util.Locale;

/**
 * Builds the address of a static map picture centred on a point; the picture itself comes from
 * the maps host.
 */
public class StaticMapHelper {

    public String getMapsUrl(double lat, double lng, int zoom, int width, int height, String key) {
        return String.format(Locale.US,
                "https://maps.googleapis.com/maps/api/staticmap?center=%f,%f&zoom=%d&size=%dx%d&key=%s",
                lat, lng, zoom, width, height, key);
    }
}
