// Stand-in for the maker's SDK model: a backend answer holding a user.
package io.ellefen.model.hps;

public class HPSSelfUserResponse {
    private HPSUser user;

    public HPSSelfUserResponse(HPSUser user) {
        this.user = user;
    }

    public HPSUser getUser() {
        return user;
    }
}
