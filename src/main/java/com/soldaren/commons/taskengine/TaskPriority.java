/*
 * Task priorities in ascending declaration order, with NONE_TASK_PRIORITY as a lower bound; the
 * task queue compares ordinals, so later constants run first.
 */
package com.soldaren.commons.taskengine;

public enum TaskPriority {

    /**
     * 开始标识
     */

    NONE_TASK_PRIORITY,

    /**
     * 系统采取最小任务队列策略时优先级将被设置为该值
     */
    MIN_TASK_PRIORITY,

    /**
     * 下载文件
     */
    FILE_TASK_PRIORITY,

    /**
     * 下载图片
     */
    IAMGE_TASK_PRIORITY,

    /**
     * 普通的HttpClient任务
     */
    NORMAL_TASK_PRIORITY,

    /**
     * 处理用户动作的HttpClient任务沌
     */
    MAX_TASK_PRIORITY;

    /**
     * Tests the argument, not the receiver: only MIN_TASK_PRIORITY through MAX_TASK_PRIORITY pass.
     */
    public final boolean isActive(TaskPriority value) {
        return value.ordinal() > NONE_TASK_PRIORITY.ordinal()
                && value.ordinal() <= MAX_TASK_PRIORITY.ordinal();
    }
}
