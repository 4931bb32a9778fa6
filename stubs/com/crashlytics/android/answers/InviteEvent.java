// Stand-in for Answers' invite event (com.crashlytics.android.answers.InviteEvent). It only keeps the
// method for the log line.
package com.crashlytics.android.answers;

public class InviteEvent {

    private String method;

    public InviteEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    @Override
    public String toString() {
        return "invite method=" + method;
    }
}
