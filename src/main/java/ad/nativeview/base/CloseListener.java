/*
 * Callback interface with one method, onClose, for reacting to a close.
 */
package ad.nativeview.base;

public interface CloseListener {
    void onClose();
}
