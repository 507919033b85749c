/* Stand-in for RxActivityResult (rx_activity_result), which no registry here serves: only the members the app calls. */
package rx_activity_result;

import android.content.Intent;

/** What a started activity gave back, with the activity it was started from. */
public class Result<T> {
    private final T targetUI;
    private final int resultCode;
    private final Intent data;

    public Result(T targetUI, int resultCode, Intent data) {
        this.targetUI = targetUI;
        this.resultCode = resultCode;
        this.data = data;
    }

    public T targetUI() {
        return targetUI;
    }

    public int resultCode() {
        return resultCode;
    }

    public Intent data() {
        return data;
    }
}
