package com.velralio.utils;

final class TaskRunnable implements Runnable {
    private final Runnable task;
    final AsyncTask.c owner;

    TaskRunnable(AsyncTask.c owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            this.task.run();
        } finally {
            // owner.a() runs in finally, so it is called even when the task throws.
            this.owner.a();
        }
    }
}
