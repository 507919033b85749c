// Stand-in for the iFlytek MSC SDK's UnderstanderResult (com.iflytek.cloud, not served by any registry):
// the JSON text of one recognition result.
package com.iflytek.cloud;

public class UnderstanderResult {
    private final String resultString;

    public UnderstanderResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
