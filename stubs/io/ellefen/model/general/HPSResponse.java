// Stand-in for the maker's SDK model: a backend answer carrying either a response or an error.
package io.ellefen.model.general;

public class HPSResponse<T> {
    private T response;
    private HPSError error;

    public HPSResponse(T response, HPSError error) {
        this.response = response;
        this.error = error;
    }

    public T getResponse() {
        return response;
    }

    public HPSError getError() {
        return error;
    }

    public boolean isErrorHappened() {
        return error != null;
    }
}
