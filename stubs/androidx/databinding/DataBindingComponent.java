/*
 * Stand-in for androidx.databinding's DataBindingComponent (outside code, an AAR).
 */
package androidx.databinding;

public interface DataBindingComponent {
}
