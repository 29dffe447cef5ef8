/*
 * Prints "开" when the switch becomes checked and "关" when it becomes unchecked, to standard
 * output, on every checked-state change.
 */
package com.velralio.test.testui;

import android.widget.CompoundButton;

final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SwitchDemo demo;

    SwitchCheckListener(SwitchDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        System.out.println(isChecked ? "开" : "关");
    }

}
