/*
 * Base layout that inflates a given layout resource into itself at construction, so subclasses can
 * look up their child views.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class IconTextView extends LinearLayout {


    private final View view;

    public IconTextView(Context context, AttributeSet attrs, int resourceId) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a non-null root attaches the content and returns the root, so
        // getCustomizedView returns this view.
        view = inflater.inflate(resourceId, this);
    }

    public View getCustomizedView() {
        return view;
    }

}
