package com.dp.android.elong;

/** 子线程：处理退出操作后强制结束进程 */
final class ExitAppThread extends Thread
{
    ExitAppThread(ExitController exitController, String reason)
    {
        owner = exitController;
        this.reason = reason;
    }

    final ExitController owner;

    private final String reason;

    @Override
    public void run()
    {
        // Exit handling runs first, then System.exit ends the whole process.
        ExitController.handleExit(reason);

        // 强制退出软件
        System.exit(0);
    }
}
