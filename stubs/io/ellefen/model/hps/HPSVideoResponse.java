// Stand-in for the maker's SDK model: a backend answer holding a stored video.
package io.ellefen.model.hps;

public class HPSVideoResponse {
    private HPSVideo video;

    public HPSVideoResponse(HPSVideo video) {
        this.video = video;
    }

    public HPSVideo getVideo() {
        return video;
    }
}
