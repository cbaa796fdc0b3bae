/*
 * Plain holder for one plugin entry's name, package, class name, load mode, state, version code
 * and priority, each read and written through a matching getter and setter with no checks or side
 * effects.
 */
package app.notice.dialog;

/**
 * One announcement: its key, text, title, order, rule (1001 once, 1002 daily, 1003 N times), the N of the
 * last rule, and its button (1 exit, 2 next).
 */
public class PluginInfo {
    /**
     * The String fields stay null and the int fields 0 until their setters run.
     */
    private String entryName;
    private String packageName;
    private String className;
    /**
     * Load mode, state and version code accept any int; this class gives them no range or meaning.
     */
    private int loadMode;
    private int state;
    private int versionCode;
    private int priority;

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
