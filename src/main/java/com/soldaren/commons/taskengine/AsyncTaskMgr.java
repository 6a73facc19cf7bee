/*
 * Process-wide singleton that runs workers on a pool of five threads fed by a priority queue.
 * addTask wraps a worker in a Task with a fresh id, binds the Task back to the worker and hands it
 * to the pool. Tasks that arrive while all five threads are busy wait in the queue, ordered by
 * their worker's current priority with the highest first. remove and interrupt let a cancelled
 * worker withdraw its queued Task or interrupt the thread running it.
 */
package com.soldaren.commons.taskengine;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class AsyncTaskMgr {

    private final int CORE_POOL_SIZE = 5;
    private final int MAXIMUM_POOL_SIZE = 5;
    private final int KEEP_ALIVE = 1;
    private final ThreadPoolExecutor mThreadpool;
    private final PriorityBlockingQueue<Runnable> mWorkTaskQueue;

    private static AsyncTaskMgr instance;

    static final AtomicLong taskIdProducer = new AtomicLong(0);

    private AsyncTaskMgr() {

        mWorkTaskQueue = new PriorityBlockingQueue<Runnable>();
        // With core and maximum both five, every task beyond five running ones waits in the
        // unbounded priority queue.
        mThreadpool = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE, TimeUnit.SECONDS,
                mWorkTaskQueue);
    }

    public static synchronized AsyncTaskMgr getInstance() {
        if (instance == null) {
            instance = new AsyncTaskMgr();
        }

        return instance;
    }

    public final long addTask(AbstractAsyncWorker worker) {
        Task mTask = new Task(worker);
        worker.setBindTask(mTask);
        // a crowded queue demotes the new task to the lowest priority
        if (worker.getEnabledQueueCrowdStrategy() && 10 <= mWorkTaskQueue.size()) {
            // E.g. with 10 Tasks waiting, a new worker drops to MIN_TASK_PRIORITY unless it has
            // turned the strategy off.
            worker.setPriority(TaskPriority.MIN_TASK_PRIORITY, false);
        }
        mThreadpool.execute(mTask);

        return mTask.getTaskId();
    }

    final void interrupt(AbstractAsyncWorker worker) {
        Task mTask = (Task) worker.getBindTask();
        // Has no effect while no thread has taken the Task yet.
        mTask.interrupt();
    }

    final void remove(AbstractAsyncWorker worker) {
        // Queue removal matches by Task.equals, that is by task id; a Task already taken by a
        // thread is no longer in the queue.
        mWorkTaskQueue.remove(worker.getBindTask());

    }

    class Task implements Comparable<Task>, Runnable {
        @Override
        public int compareTo(Task another) {
            // Reversed ordinal subtraction puts higher priorities first, e.g. this MAX (5) against
            // NORMAL (4) gives 4 - 5 = -1, so the MAX Task is dequeued earlier.
            return another.getPriority().ordinal() - this.getPriority().ordinal();
        }

        @Override
        public boolean equals(Object o) {
            boolean ret = (this == o);

            if (!ret) {

                if (o instanceof Task) {

                    return (this.taskId == ((Task) o).taskId);
                }
            }
            return ret;
        }

        /**
         * @return the task id
         */
        long getTaskId() {
            return taskId;
        }

        private volatile Thread runner;
        private AbstractAsyncWorker mWorker;
        private long taskId;

        public Task(AbstractAsyncWorker worker) {

            this.mWorker = worker;
            // Ids start at 1 and count across all Tasks in the process.
            this.taskId = AsyncTaskMgr.taskIdProducer.incrementAndGet();
        }

        TaskPriority getPriority() {

            return this.mWorker.getPriority();
        }

        public void interrupt() {
            if (this.runner != null) {
                this.runner.interrupt();
            }
        }

        @Override
        public void run() {

            // The runner is recorded first, so a cancel arriving during the run can interrupt this
            // thread.
            runner = Thread.currentThread();
            if (!runner.isInterrupted()) { /* 重要 */
                // A thread that is already interrupted skips start(), but finish() still runs
                // below.
                this.mWorker.start();
            }
            /**
             * cancel 中处理cancel的事件
             */
            this.mWorker.finish();
        }

    }
}
