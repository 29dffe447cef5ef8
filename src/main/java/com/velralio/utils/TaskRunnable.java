package com.velralio.utils;

final class TaskRunnable implements Runnable {
    private final Runnable task;
    final AsyncTask.SerialExecutor owner;

    TaskRunnable(AsyncTask.SerialExecutor owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            this.task.run();
        } finally {
            // owner.scheduleNext() runs in finally, so it is called even when the task throws.
            this.owner.scheduleNext();
        }
    }
}
