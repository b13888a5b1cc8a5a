// Stand-in for the maker's SDK model: a photo of a user's album (status "MAIN" or "APPROVED").
package io.ellefen.model.hps;

public class HPSPhoto {
    private String id;
    private String url;
    private String fileName;
    private String status;

    public HPSPhoto(String id, String url, String fileName, String status) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
