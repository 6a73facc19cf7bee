/*
 * Base class for a background job run on the shared AsyncTaskMgr pool, tracked through the Status
 * states. execute marks the worker READY, calls onPreExecute on the caller's thread and queues it.
 * A pool thread then calls start, which runs doInBackground only if the worker is still READY, and
 * afterwards finish. finish reports doneInBackground, or cancelInBackground after a cancel during
 * the run. cancel withdraws a queued task or interrupts a running one, and priority sets the queue
 * order.
 */
package com.soldaren.commons.taskengine;

import com.soldaren.commons.log.NLog;

public abstract class AbstractAsyncWorker {
    private volatile Status mStatus = Status.PENDING;
    private Runnable mBindTask;
    private AsyncTaskMgr taskmgr;
    private long mBindTaskId;
    private volatile boolean mCancelledWhileRunning;
    private boolean enabledQueueCrowdStrategy = true;
    private TaskPriority priority = TaskPriority.NORMAL_TASK_PRIORITY;

    final Runnable getBindTask() {

        return mBindTask;
    }

    final void setBindTask(Runnable bindTask) {

        this.mBindTask = bindTask;
    }

    public AbstractAsyncWorker() {

        taskmgr = AsyncTaskMgr.getInstance();
    }

    public final boolean getEnabledQueueCrowdStrategy() {

        return enabledQueueCrowdStrategy;
    }

    public final void setEnabledQueueCrowdStrategy(boolean enabledQueueCrowdStrategy) {

        this.enabledQueueCrowdStrategy = enabledQueueCrowdStrategy;
    }

    final void setPriority(TaskPriority priority, boolean enableCheck) {

        // The argument is checked against itself: NONE_TASK_PRIORITY is rejected, and a null
        // priority throws NullPointerException.
        if (!priority.isActive(priority))
            throw new IllegalStateException(
                    "Cannot set task Priority:Priority is invalid,It must be in the MIN_TASK_PRIORITY and between MAX_TASK_PRIORITY");
        // AsyncTaskMgr passes false so it can demote a worker that execute has already marked
        // READY.
        if ((this.mStatus == Status.READY || this.mStatus == Status.RUNNING) && enableCheck)
            throw new IllegalStateException(
                    "Cannot set task Priority:Task is the task is already ready.");

        this.priority = priority;
    }

    public final AbstractAsyncWorker setPriority(TaskPriority priority) {
        setPriority(priority, true);

        return this;
    }

    public final TaskPriority getPriority() {

        return this.priority;
    }

    protected final long getBindTaskID() {

        return mBindTaskId;
    }

    public final AbstractAsyncWorker execute() {

        // A FINISHED or CANCELLED worker may be executed again; it is queued as a new Task with a
        // new id.
        if (mStatus == Status.RUNNING) {
            throw new IllegalStateException(
                    "Cannot execute task: the task is already running.");
        } else if (mStatus == Status.READY) {
            throw new IllegalStateException(
                    "Cannot execute task: the task is already ready.");
        }
        // Status becomes READY before the task is queued, so a pool thread that takes it at once
        // finds it READY in start().
        this.setStatus(Status.READY);
        mCancelledWhileRunning = false;
        onPreExecute();
        mBindTaskId = taskmgr.addTask(this);
        return this;
    }

    final void start() {

        // A worker cancelled while queued is CANCELLED by now, so doInBackground is skipped.
        if (mStatus == Status.READY) {
            this.setStatus(Status.RUNNING);
            doInBackground();
        }
    }

    /**
     * finish runs after every Task.run; a RUNNING task becomes FINISHED, and one cancelled while
     * running gets its cancel callback.
     */
    final void finish() {
        if (this.mStatus == Status.RUNNING) {
            this.setStatus(Status.FINISHED);
            doneInBackground();
        } else if (mStatus == Status.CANCELLED && mCancelledWhileRunning) {
            cancelInBackground();
        }
    }

    protected void onPreExecute() {

    }

    protected abstract void doInBackground();

    protected void doneInBackground() {
        NLog.log("AbstractAsyncWorker doneInBackground");
    }

    protected void cancelInBackground() {
        NLog.log("AbstractAsyncWorker cancelInBackground");
    }

    public final boolean isCancelled() {
        return this.mStatus == Status.CANCELLED;
    }

    /**
     * Writers are serialized here, while readers rely on mStatus being volatile.
     */
    private final synchronized void setStatus(Status status) {
        this.mStatus = status;
    }

    /**
     * Returns true only for a READY or RUNNING worker.
     */
    public boolean cancel() {
        boolean returnVal = true;
        switch (this.mStatus) {
        case READY:
            this.setStatus(Status.CANCELLED);
            taskmgr.remove(this);
            // A queued cancel reports right away; finish() does not report it again, even when a
            // thread already took the task.
            this.cancelInBackground();
            break;
        case RUNNING:
            // The flag is set before the status, so by the time finish() sees CANCELLED it also
            // sees the flag; the interrupt reaches doInBackground only if that code checks
            // interruption or blocks interruptibly.
            mCancelledWhileRunning = true;
            this.setStatus(Status.CANCELLED);
            taskmgr.interrupt(this);
            break;
        case PENDING:
            this.setStatus(Status.CANCELLED);
            // falls through: cancelling a pending task reports false
        default:
            // CANCELLED and FINISHED workers are left as they are and report false.
            returnVal = false;
            break;

        }
        return returnVal;
    }

    enum Status {
        /**
         * task is pending.
         */
        PENDING,
        /**
         * task is queued and waiting to run.
         */
        READY,
        /**
         * task is running.
         */
        RUNNING,
        /**
         * {@link AbstractAsyncWorker#cancel()} invoked.
         */
        CANCELLED,

        /**
         * the task finished.
         */
        FINISHED
    }
}
