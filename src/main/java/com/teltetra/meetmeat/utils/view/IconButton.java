/*
 * Turns a caller-supplied layout into a clickable button. That layout must provide views with the
 * ids icon_button_icon, icon_button_text and icon_button_view. Only taps on the icon_button_view
 * group reach the listeners, and each one receives this button.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetra.meetmeat.R;

import java.util.ArrayList;
import java.util.List;

public class IconButton extends IconTextView implements View.OnClickListener {

    private static final String TAG = IconButton.class.getCanonicalName();

    /**
     * Protected so that subclasses can set the icon and the label directly.
     */
    protected final ImageView iconView;
    protected final TextView textView;
    private final ViewGroup view;
    private List<IconButtonPressedListener> listeners;

    public IconButton(Context context, AttributeSet attrs, int resourceId) {
        super(context, attrs, resourceId);

        iconView = (ImageView) getCustomizedView().findViewById(R.id.icon_button_icon);
        textView = (TextView) getCustomizedView().findViewById(R.id.icon_button_text);
        view = (ViewGroup) getCustomizedView().findViewById(R.id.icon_button_view);
        view.setOnClickListener(this);
    }

    /**
     * Listeners are created lazily and accumulate in call order; duplicates are kept and fire once
     * per registration.
     */
    public void setIconButtonPressedListener(IconButtonPressedListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void onClick(final View v) {
        if (listeners != null) {
            for (IconButtonPressedListener listener : listeners) {
                listener.onIconButtonPressed(this);
            }
        }
    }

    public interface IconButtonPressedListener {
        void onIconButtonPressed(IconButton button);
    }

}
