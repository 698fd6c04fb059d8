// Stand-in for the pattern lock library of com.andrognito, which no registry here serves: only
// the members that the app calls.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    /** The pattern as the numbers of its dots in drawing order, e.g. "0125". */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        StringBuilder code = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) code.append(dot.getId());
        return code.toString();
    }
}
