/*
 * Host contract for replacing the content fragment or starting another activity.
 */
package com.sysarix;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public interface SwitchFragmnentInterface {
    public void switchFragment(Fragment fragment);

    public void switchAct(Intent intent);
}
