/* Stand-in for the pattern lock view's Rx events: one change of the pattern being drawn. */
package events;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternEvent {

    public static final int STARTED = 0;
    public static final int PROGRESS = 1;
    public static final int COMPLETE = 2;
    public static final int CLEARED = 3;

    /** 0 started, 1 progress, 2 complete, 3 cleared. */
    public final int eventType;
    private final List<PatternLockView.Dot> pattern;

    public PatternEvent(int eventType, List<PatternLockView.Dot> pattern) {
        this.eventType = eventType;
        this.pattern = pattern;
    }

    public List<PatternLockView.Dot> getPattern() {
        return pattern;
    }
}
