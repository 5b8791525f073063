/* Stand-in for the pattern lock view's RxJava 2 bindings: a PatternLockView's events as Observables. */
package observable;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.Collections;
import java.util.List;

import events.PatternCompleteEvent;
import events.PatternEvent;
import io.reactivex.Observable;

public final class PatternObservables {

    private PatternObservables() {
    }

    public static Observable<PatternEvent> patternChanges(PatternLockView view) {
        return Observable.create(emitter -> view.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
                emitter.onNext(new PatternEvent(PatternEvent.STARTED, Collections.emptyList()));
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
                emitter.onNext(new PatternEvent(PatternEvent.PROGRESS, progressPattern));
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                emitter.onNext(new PatternEvent(PatternEvent.COMPLETE, pattern));
            }

            @Override
            public void onCleared() {
                emitter.onNext(new PatternEvent(PatternEvent.CLEARED, Collections.emptyList()));
            }
        }));
    }

    public static Observable<PatternCompleteEvent> patternComplete(PatternLockView view) {
        return patternChanges(view)
                .filter(event -> event.eventType == PatternEvent.COMPLETE)
                .map(event -> new PatternCompleteEvent(event.getPattern()));
    }
}
