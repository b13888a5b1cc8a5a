// Stand-in for the maker's SDK model: an error answer of the backend (code and description).
package io.ellefen.model.general;

public class HPSError {
    private int code;
    private String description;

    public HPSError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
