package app.launcher;

/**
 * What the in-app browser hands to a file download: the file's URL (target) and its description.
 */
public class PageData {
    public int enabled;
    public int position;
    public int visible;
    public int version;
    public String description;
    public String target;
}
