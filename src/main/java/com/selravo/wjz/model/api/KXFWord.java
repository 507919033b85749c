package com.selravo.wjz.model.api;

import java.util.List;

/**
 * One word slot of a dictation result, with its candidates.
 */
public class KXFWord {
    private List<Cw> cw;

    public List<Cw> getCw() {
        return cw;
    }

    public static class Cw {
        private String w;

        public String getW() {
            return w;
        }
    }
}
