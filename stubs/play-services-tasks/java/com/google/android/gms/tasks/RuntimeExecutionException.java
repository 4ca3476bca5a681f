/* Stand-in for Google Play services Tasks (see Task): the result of a failed task was asked for. */
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
