/*
 * Two-method model for a boolean setting that a CheckBoxItem reads and writes.
 */
package com.zenvevo.conjure.listitem;

public interface Checkable {
    void setChecked(boolean checked);
    boolean isChecked();
}
