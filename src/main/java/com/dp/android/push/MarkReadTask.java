/*
 * Background thread that writes one message's status to the database, matching rows by the
 * message's time. It reaches a Context through listener.adapter.activity.
 */
package com.dp.android.push;

final class MarkReadTask extends Thread {
    
    final MessageAdapter.ItemClickListener listener;
    private final PushMessage message;
    
    MarkReadTask(MessageAdapter.ItemClickListener listener, PushMessage message) {
        super();
        this.listener = listener;
        this.message = message;
    }

    @Override
    public final void run() {
        MessageStore store = new MessageStore(listener.adapter.activity);
        store.updateType(message.status, message.time);
    }
    
}
