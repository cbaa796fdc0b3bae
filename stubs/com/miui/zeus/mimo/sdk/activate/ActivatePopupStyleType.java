// Stand-in for the ad SDK's popup style choice (outside code): style A is a dialog, style B a floating card; each
// creates the project's own popup presenter.
package com.miui.zeus.mimo.sdk.activate;

import app.popup.style.PopupPresenter;
import app.popup.style.StyleADialogPresenter;
import app.popup.style.StyleBPopupPresenter;

public enum ActivatePopupStyleType {
    POPUP_A("A"),
    POPUP_B("B");

    private final String style;

    ActivatePopupStyleType(String style) {
        this.style = style;
    }

    public static ActivatePopupStyleType typeOf(String style) {
        return POPUP_B.style.equalsIgnoreCase(style) ? POPUP_B : POPUP_A;
    }

    public PopupPresenter create() {
        return this == POPUP_B ? new StyleBPopupPresenter() : new StyleADialogPresenter();
    }
}
