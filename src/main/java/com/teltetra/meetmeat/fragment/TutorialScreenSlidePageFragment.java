/*
 * Picks one of eight tutorial drawables by the zero-based page number in the arguments and shows
 * it in the inflated page layout.
 */
package com.teltetra.meetmeat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltetra.meetmeat.R;

/**
 * A single tutorial page showing the image for the page number passed in the arguments.
 */
public class TutorialScreenSlidePageFragment extends Fragment {
    public static final String ARGUMENTS_PAGE_NUMBER = "ARGUMENTS_PAGE_NUMBER";

    /**
     * Indexed directly by the page number, so valid numbers are 0 to 7. Page 2 shows the third
     * image, and 8 or more throws ArrayIndexOutOfBoundsException.
     */
    private int[] pageImageResourceIds = {
            R.drawable.ic_tutorial_page1,
            R.drawable.ic_tutorial_page2,
            R.drawable.ic_tutorial_page3,
            R.drawable.ic_tutorial_page4,
            R.drawable.ic_tutorial_page5,
            R.drawable.ic_tutorial_page6,
            R.drawable.ic_tutorial_page7,
            R.drawable.ic_tutorial_page8
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle args = getArguments();
        // A missing key yields 0, the first page; the arguments bundle itself must be set, or this
        // throws.
        int pageNumber = args.getInt(ARGUMENTS_PAGE_NUMBER);
        // With attachToRoot false the container only supplies layout parameters; the caller
        // attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_tutorial_page,
                container, false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.tutorial_slide_view);
        imageView.setImageResource(pageImageResourceIds[pageNumber]);

        return rootView;
    }
}
