// Stand-in for Firebase Firestore (not served here): an in-memory store in this process, see FirebaseFirestore.
package com.google.firebase.firestore;

public final class LoadBundleTaskProgress {
    public enum TaskState { ERROR, RUNNING, SUCCESS }

    private final TaskState taskState;

    LoadBundleTaskProgress(TaskState taskState) { this.taskState = taskState; }

    public TaskState getTaskState() { return taskState; }
}
