package io.ellefen.amaretto.model;

public class PhotoUI {

    private String id;
    private String url;
    private boolean main;

    public PhotoUI(String id, String url, boolean isMain) {
        this.id = id;
        this.url = url;
        this.main = isMain;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isMain() {
        return main;
    }
}
