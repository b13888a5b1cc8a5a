// Stand-in for the maker's SDK model: a backend answer holding a stored photo.
package io.ellefen.model.hps;

public class HPSPhotoResponse {
    private HPSPhoto photo;

    public HPSPhotoResponse(HPSPhoto photo) {
        this.photo = photo;
    }

    public HPSPhoto getPhoto() {
        return photo;
    }
}
