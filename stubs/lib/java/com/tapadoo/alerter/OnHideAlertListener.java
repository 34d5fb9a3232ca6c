// Stand-in for Alerter (com.tapadoo.android:alerter): called once the banner has hidden itself.
package com.tapadoo.alerter;

public interface OnHideAlertListener {
    void onHide();
}
