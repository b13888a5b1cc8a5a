// Stand-in for the maker's SDK model: the user ids excluded from search by reactions (outgoing: the own ones).
package io.ellefen.model.hps;

import java.util.ArrayList;
import java.util.List;

public class HPSExcludes {
    private Reactions outgoing;

    public HPSExcludes(List<String> likes, List<String> dislikes) {
        outgoing = new Reactions(likes, dislikes);
    }

    public Reactions getOutgoing() {
        return outgoing;
    }

    public static class Reactions {
        private List<String> likes;
        private List<String> dislikes;

        Reactions(List<String> likes, List<String> dislikes) {
            this.likes = new ArrayList<>(likes);
            this.dislikes = new ArrayList<>(dislikes);
        }

        public List<String> getLikes() {
            return likes;
        }

        public List<String> getDislikes() {
            return dislikes;
        }
    }
}
