/*
 * Receives a TaskResult when a task finishes.
 */
package com.brasalio.tatacliq.listeners;

import com.brasalio.tatacliq.model.TaskResult;

public interface TaskResultListener {
    void onTaskResult(TaskResult taskResult);
}
