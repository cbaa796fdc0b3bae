package app.messaging.ui.dialog;

/** The approval dialog that a module registers in {@link app.messaging.ui.ModuleRegistry#approveDialog}. */
public interface ApproveDialog {
    void show();
}
