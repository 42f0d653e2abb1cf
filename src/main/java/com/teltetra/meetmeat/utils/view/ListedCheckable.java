package com.teltetra.meetmeat.utils.view;

/**
 * An interface that can be used to mark a class to represent a list item that is checkable
 *
 */
public interface ListedCheckable {

    /**
     * @return <code>true</code> if this item is checked, <code>false</code> otherwise
     */
    boolean isChecked();

    /**
     * Sets if this item is checked or not
     *
     * @param checked <code>true</code> if this item is checked, <code>false</code> otherwise
     */
    void setChecked(boolean checked);
}
