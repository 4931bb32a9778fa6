// Stand-in for the Answers kit (com.crashlytics.android.answers.Answers), which no registry serves.
// Events go to logcat. getInstance never returns null, whether or not Fabric.with has been handed an
// Answers.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Answers";
    private static Answers instance;

    public Answers() {
    }

    public static synchronized Answers getInstance() {
        if (instance == null) {
            instance = new Answers();
        }
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.d(TAG, "logCustom " + event);
    }

    public void logInvite(InviteEvent event) {
        Log.d(TAG, "logInvite " + event);
    }

    public void logLogin(LoginEvent event) {
        Log.d(TAG, "logLogin " + event);
    }
}
