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
        // The crash report is saved first, for install() to send on the next start; then
        // System.exit ends the whole process.
        ExitController.saveCrashLog(reason);

        // 强制退出软件
        System.exit(0);
    }
}
