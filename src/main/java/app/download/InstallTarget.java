/*
 * An empty marker interface; it declares no methods or constants.
 */
package app.download;

public interface InstallTarget {
}
