/* Stand-in for the pattern lock view's RxJava 2 bindings: a PatternLockView's events as Observables. */
package com.andrognito.rxpatternlockview;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.rxpatternlockview.events.PatternLockCompleteEvent;
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

public final class RxPatternLockView {

    private RxPatternLockView() {
    }

    public static Observable<PatternLockCompoundEvent> patternChanges(PatternLockView view) {
        // Each subscription adds a listener that is never removed, so it stays on the view after
        // disposal. The library's binding removes its listener when disposed.
        return Observable.create(emitter -> view.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
                emitter.onNext(new PatternLockCompoundEvent(PatternLockCompoundEvent.EventType.PATTERN_STARTED, Collections.emptyList()));
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
                emitter.onNext(new PatternLockCompoundEvent(PatternLockCompoundEvent.EventType.PATTERN_PROGRESS, progressPattern));
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                emitter.onNext(new PatternLockCompoundEvent(PatternLockCompoundEvent.EventType.PATTERN_COMPLETE, pattern));
            }

            @Override
            public void onCleared() {
                emitter.onNext(new PatternLockCompoundEvent(PatternLockCompoundEvent.EventType.PATTERN_CLEARED, Collections.emptyList()));
            }
        }));
    }

    public static Observable<PatternLockCompleteEvent> patternComplete(PatternLockView view) {
        return patternChanges(view)
                .filter(event -> event.getEventType() == PatternLockCompoundEvent.EventType.PATTERN_COMPLETE)
                .map(event -> new PatternLockCompleteEvent(event.getPattern()));
    }
}
