package app.messaging.ui;

import ads.banner.modules.idcard.IdCardService;
import app.messaging.ui.dialog.ApproveDialog;

/** Services that optional modules register; each stays null while its module is absent. */
public class ModuleRegistry {
    public static ApproveDialog approveDialog;
    public static IdCardService AccountLevelQuery;
}
