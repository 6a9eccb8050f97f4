// Stand-in for TalkingData's analytics agent (not served): does nothing.
package com.tendcloud.tenddata;

public class TCAgent {
    public static void setReportUncaughtExceptions(boolean report) {
    }
}
