// Stands in for Cloud Storage for Firebase's UploadTask (not served here): only its TaskSnapshot, which leads
// back to the upload's Task.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask {
    private UploadTask() {}

    public static class TaskSnapshot {
        Task<TaskSnapshot> task;

        public Task<TaskSnapshot> getTask() {
            return task;
        }
    }
}
