package landara.sdk;

class etask {
    /** The body of an interval task: runs the task every ms milliseconds until interrupted. */
    static void run_interval(Runnable task, long ms) throws InterruptedException {
        while (!Thread.currentThread().isInterrupted()) {
            task.run();
            Thread.sleep(ms);
        }
    }
}
