/*
 * Dialog whose dismiss does not close the window but calls the registered IBeforeDismiss instead.
 * Only myDismiss really closes it, so the callback must be set before any dismiss.
 */
package com.zenvatra.yntx.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class CustomDialog extends Dialog {

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    IBeforeDismiss iBeforeDismiss;


    @Override
    public void dismiss() {
        iBeforeDismiss.onBeforeDismiss();
    }

    public void myDismiss(){
        super.dismiss();
    }

    public void setBeforeDismiss(IBeforeDismiss iBeforeDismiss) {
        this.iBeforeDismiss = iBeforeDismiss;
    }

    interface  IBeforeDismiss{
        void onBeforeDismiss();
    }
}
