// Stand-in for an outside startup-task library that is not rebuilt: it does nothing visible.
package com.app.startup.task;

import android.app.Activity;

public class StartupTask {
    public StartupTask(Activity activity) {
    }

    /** Starts the task: nothing to do here. */
    public void start() {
    }
}
