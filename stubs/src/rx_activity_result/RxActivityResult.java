/* Stand-in for RxActivityResult (rx_activity_result), which no registry here serves: only the members the app calls. */
package rx_activity_result;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Starts an activity for its result and hands the result on as an Observable. A headless fragment
 * added to the starting activity receives onActivityResult.
 */
public class RxActivityResult {
    private static final String TAG = "rx_activity_result";
    private static final int REQUEST_CODE = 0x5252;

    private RxActivityResult() {
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        return new Builder<>(activity);
    }

    public static class Builder<T extends Activity> {
        private final T activity;

        Builder(T activity) {
            this.activity = activity;
        }

        public Observable<Result<T>> startIntent(final Intent intent) {
            final PublishSubject<Result<T>> subject = PublishSubject.create();
            ResultFragment<T> fragment = new ResultFragment<>();
            fragment.activity = activity;
            fragment.subject = subject;
            fragment.intent = intent;
            FragmentManager manager = activity.getFragmentManager();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
            return subject;
        }
    }

    /** Starts the intent once attached and removes itself after the result came. */
    public static class ResultFragment<T extends Activity> extends Fragment {
        T activity;
        PublishSubject<Result<T>> subject;
        Intent intent;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent != null) {
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            subject.onNext(new Result<>(activity, resultCode, data));
            subject.onCompleted();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
