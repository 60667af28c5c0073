package com.sysarix.forceupdate;

import android.content.Context;

// Placeholder: completed by a later issue.
public class UpdateMeeDialog {
    public void showDialogAddRoute(Context context, String packageName) {}
}
