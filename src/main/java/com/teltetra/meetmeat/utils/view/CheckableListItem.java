/*
 * Mutable wrapper that pairs any item with a checked flag so it can be listed through
 * ListedCheckable; the flag starts false.
 */
package com.teltetra.meetmeat.utils.view;

/**
 * A list item that wraps any object (a contact or a group) with a checked state. It shows as the
 * wrapped object's toString().
 */
public class CheckableListItem implements ListedCheckable {

    private final Object item;
    private boolean checked;

    public CheckableListItem(Object item) {
        this.item = item;
    }

    public Object getItem() {
        return item;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // String.valueOf turns a null item into the text "null" instead of throwing.
        return String.valueOf(item);
    }
}
