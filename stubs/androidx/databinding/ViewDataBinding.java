/*
 * Stand-in for androidx.databinding's ViewDataBinding (outside code, an AAR): the type a mapper returns.
 */
package androidx.databinding;

public abstract class ViewDataBinding {
}
