/*
 * ArrayAdapter over ListedCheckable items that uses the platform's multiple-choice row layout. The
 * first time a row is drawn it copies the item's checked state into the ListView's own check
 * state; after that, only the ListView tracks checks.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Adapter for a CHOICE_MODE_MULTIPLE list. Each row shows the item's toString() and starts checked
 * as the item's isChecked() says. The items themselves are not changed by taps on the rows.
 */
public class PreCheckListAdapter<T extends ListedCheckable> extends ArrayAdapter<T> {

    /**
     * Positions whose starting checked state was already given to the list, so that a later tap
     * on the row is not undone when the row is drawn again.
     */
    private final SparseBooleanArray preChecked = new SparseBooleanArray();

    public PreCheckListAdapter(Context context, List<T> objects) {
        super(context, android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Only a ListView parent is touched, and only on a position's first draw, so a tapped row
        // that scrolls off and back keeps the tap. The record is keyed by position, so inserting
        // or removing items shifts which rows count as already set.
        if (parent instanceof ListView && !preChecked.get(position)) {
            preChecked.put(position, true);
            ((ListView) parent).setItemChecked(position, getItem(position).isChecked());
        }
        return view;
    }
}
