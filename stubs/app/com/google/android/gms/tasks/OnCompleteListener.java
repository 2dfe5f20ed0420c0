// Stand-in for Google's tasks API: called once a task has finished, in success or failure.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
