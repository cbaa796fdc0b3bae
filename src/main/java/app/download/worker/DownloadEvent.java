/*
 * Carries one download status update (a task id plus state, with an optional code and message) for
 * DownloadManager2, which receives these through EventBus and passes each one to the callback
 * registered for its taskId. The size and time constructor arguments only choose the overload:
 * neither value is stored, and message stays null in those forms.
 */
package app.download.worker;

public class DownloadEvent {
    public String message;
    public long taskId;
    public int state;
    public int code;

    public DownloadEvent(long taskId, int state, String message) {
        this.taskId = taskId;
        this.state = state;
        this.message = message;
    }

    public DownloadEvent(long taskId, int state, int code, int size) {
        this.taskId = taskId;
        this.state = state;
        this.code = code;
    }

    public DownloadEvent(long taskId, int state, int code, long time) {
        this.taskId = taskId;
        this.state = state;
        this.code = code;
    }

    public DownloadEvent(long taskId, int state, int code, String message) {
        this.taskId = taskId;
        this.state = state;
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getState() {
        return state;
    }
}
