// Stand-in for the maker's SDK model: a user's location.
package io.ellefen.model.hps;

public class HPSLocation {
    private double lat;
    private double lng;

    public HPSLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
