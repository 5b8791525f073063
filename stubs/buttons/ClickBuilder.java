/*
 * Stand-in for the click-binding helper: a view's clicks as an RxJava 2 stream, throttled so that
 * the listener gets the first click and the clicks that follow within the throttle are dropped.
 */
package buttons;

import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class ClickBuilder {

    /** Clicks come and are handled on the thread that clicks: the main thread. */
    public static final Scheduler scheduler = Schedulers.trampoline();
    private static final long THROTTLE_MILLIS = 500;

    private final View view;
    private long throttleMillis;

    private ClickBuilder(View view) {
        this.view = view;
    }

    public static ClickBuilder from(View view) {
        return new ClickBuilder(view);
    }

    /** Keeps the first click of a burst, the only kind this helper makes. */
    public ClickBuilder first() {
        return this;
    }

    public ClickBuilder throttle() {
        throttleMillis = THROTTLE_MILLIS;
        return this;
    }

    public Clicks build() {
        return new Clicks(Observable.<View>create(emitter -> view.setOnClickListener(emitter::onNext))
                .throttleFirst(throttleMillis, TimeUnit.MILLISECONDS));
    }

    public static final class Clicks {
        private final Observable<View> clicks;

        Clicks(Observable<View> clicks) {
            this.clicks = clicks;
        }

        public Clicks subscribeOn(Scheduler scheduler) {
            return new Clicks(clicks.subscribeOn(scheduler));
        }

        public Clicks observeOn(Scheduler scheduler) {
            return new Clicks(clicks.observeOn(scheduler));
        }

        public Disposable subscribe(View.OnClickListener listener) {
            return clicks.subscribe(listener::onClick);
        }
    }
}
