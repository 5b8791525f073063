/* Stand-in for the pattern lock view's Rx events: a pattern drawn to its end. */
package events;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternCompleteEvent {

    private final List<PatternLockView.Dot> pattern;

    public PatternCompleteEvent(List<PatternLockView.Dot> pattern) {
        this.pattern = pattern;
    }

    public List<PatternLockView.Dot> getPattern() {
        return pattern;
    }
}
