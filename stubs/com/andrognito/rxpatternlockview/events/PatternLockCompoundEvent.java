/* Stand-in for the pattern lock view's Rx events: one change of the pattern being drawn. */
package com.andrognito.rxpatternlockview.events;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockCompoundEvent {

    public static final class EventType {
        public static final int PATTERN_STARTED = 0;
        public static final int PATTERN_PROGRESS = 1;
        public static final int PATTERN_COMPLETE = 2;
        public static final int PATTERN_CLEARED = 3;
    }

    private final int eventType;
    private final List<PatternLockView.Dot> pattern;

    public PatternLockCompoundEvent(int eventType, List<PatternLockView.Dot> pattern) {
        this.eventType = eventType;
        this.pattern = pattern;
    }

    public int getEventType() {
        return eventType;
    }

    public List<PatternLockView.Dot> getPattern() {
        return pattern;
    }
}
