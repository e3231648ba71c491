package com.zenvovel.asdk.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.zenvovel.asdk.core.util.ResUtils;

/**
 * Shown while the SDK waits on the network; the player can't cancel it.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtils.getIdentifier("zenvovel_asdk_dialog_loading", "layout"));
        setCancelable(false);
    }
}
