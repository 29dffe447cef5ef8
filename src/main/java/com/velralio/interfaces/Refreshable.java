package com.velralio.interfaces;

import com.velralio.infrastructure.concurrent.BaseAsyncTask;

public interface Refreshable {
    /**
     * Called when a dialog's confirm button asks to refresh, with the data and task the dialog
     * was shown for; each implementation decides what refreshing covers.
     */
    void refresh(Object data, BaseAsyncTask task);
}
