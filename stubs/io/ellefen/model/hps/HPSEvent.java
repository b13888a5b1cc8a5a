// Stand-in for the maker's SDK model: an event addressed to a user ("like", "match", "message").
package io.ellefen.model.hps;

public class HPSEvent {
    private String id;
    private String type;
    private String userId;

    public HPSEvent(String id, String type, String userId) {
        this.id = id;
        this.type = type;
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    /** The user the event comes from. */
    public String getUserId() {
        return userId;
    }
}
