/*
 * Hosts a TabHost with three tabs: email, phone contacts and add group. Each time a tab is
 * selected, onTabChanged replaces that tab's placeholder view with a new fragment tagged with the
 * tab tag. The email and phone fragments receive this fragment so they can call
 * navigateToAddNewGroup. The group tab shows a picker variant carrying the fragment's arguments
 * when arguments exist, and the plain ContactGroupFragment otherwise. Clicking the add group tab
 * while it is already selected starts AddGroupActivity for a result, and an OK result rebuilds
 * that tab.
 */
package com.teltetra.meetmeat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.AddGroupActivity;

public class ContactFragment extends SherlockFragment implements OnTabChangeListener,
        View.OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = ContactFragment.class.getCanonicalName();

    private static final String TAG_ADD_GROUP = "add group tab";

    private static final String TAG_FACEBOOK = "facebook tab";

    private static final String TAG_EMAIL = "email tab";

    private static final String TAG_PHONE = "phone contact tab";

    /**
     * Must equal the number of tabs added in setupTabs, because index NUMBER_OF_TABS - 1 (2) is
     * taken to be the add group indicator.
     */
    private static final int NUMBER_OF_TABS = 3;

    /**
     * Request code that marks AddGroupActivity results in onActivityResult.
     */
    private static final int ADD_GROUP_REQUEST_CODE = 0x1234;

    private TabHost mTabHost;

    /**
     * Captured in onCreateView; a non-null value selects the picker variant of the group tab.
     */
    private Bundle arguments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, null);

        mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        // setup() is required before addTab when the TabHost is not inside a TabActivity.
        mTabHost.setup();
        setupTabs();

        arguments = getArguments();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is attached only now. The setCurrentTabByTag call below moves the selection
        // to add group, which fires onTabChanged and places the group fragment.
        mTabHost.setOnTabChangedListener(this);

        TabWidget widget = mTabHost.getTabWidget();
        // the last tab (add group) handles its own clicks
        widget.getChildAt(NUMBER_OF_TABS - 1).setOnClickListener(this);

        // Set default tab is add a group
        mTabHost.setCurrentTabByTag(TAG_ADD_GROUP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment;

        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the AddGroupActivity started in onClick gets here. Putting
        // a new fragment into the group tab refreshes its contents.
        if (resultCode == Activity.RESULT_OK && requestCode == ADD_GROUP_REQUEST_CODE) {
            if (arguments != null) {
                fragment = new EventPickContactsNestedContactGroupFragment();
                fragment.setArguments(arguments);
            } else {
                fragment = new ContactGroupFragment();
            }

            updateTab(TAG_ADD_GROUP, R.id.contacts_tab4, fragment);
        }
    }

    public void navigateToAddNewGroup() {
        navigateTo(TAG_ADD_GROUP);
    }

    /**
     * tag must be one of the tags added in setupTabs.
     */
    public void navigateTo(String tag) {
        mTabHost.setCurrentTabByTag(tag);
    }

    private void setupTabs() {
        mTabHost.addTab(newTab(TAG_EMAIL, R.string.tab_email, R.drawable.ic_contact_mail,
                R.id.contacts_tab2));
        mTabHost.addTab(newTab(TAG_PHONE, R.string.tab_phone_contacts, R.drawable.ic_contact_phone,
                R.id.contacts_tab3));
        mTabHost.addTab(newTab(TAG_ADD_GROUP, R.string.tab_create_new_group,
                R.drawable.ic_contact_group, R.id.contacts_tab4));
    }

    /**
     * The indicator is a custom view with a label and an icon. tabContentId names a view in
     * fragment_contacts that later serves as the placeholder for that tab's fragment.
     */
    private TabSpec newTab(final String tag, final int labelStringId, final int labelImageId,
            final int tabContentId) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View indicator = inflater.inflate(R.layout.tab_contact, null);

        TextView tabText = (TextView) indicator.findViewById(R.id.contacts_tab_tv);
        tabText.setText(labelStringId);

        ImageView tabImage = (ImageView) indicator.findViewById(R.id.contacts_tab_img);
        tabImage.setImageResource(labelImageId);

        return mTabHost.newTabSpec(tag).setIndicator(indicator).setContent(tabContentId);
    }

    private void updateTab(String tabId, int placeHolder, Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        // replace drops whatever fragment is in the placeholder, so each tab switch starts a new
        // fragment without the previous one's state.
        fm.beginTransaction().replace(placeHolder, fragment, tabId).commit();
    }

    @Override
    public void onTabChanged(String tabId) {

        if (tabId.equals(TAG_ADD_GROUP)) {
            Fragment fragment;

            if (arguments != null) {
                fragment = new EventPickContactsNestedContactGroupFragment();
                fragment.setArguments(arguments);
            } else {
                fragment = new ContactGroupFragment();
            }

            updateTab(tabId, R.id.contacts_tab4, fragment);
        }

        if (tabId.equals(TAG_FACEBOOK)) {
        }

        if (tabId.equals(TAG_EMAIL)) {
            // Passing this lets the email fragment return to the add group tab after a save.
            updateTab(tabId, R.id.contacts_tab2, new AddContactByEmailFragment(this));
        }

        if (tabId.equals(TAG_PHONE)) {
            updateTab(tabId, R.id.contacts_tab3, new ReadPhoneContactFragment(this));
        }
    }

    @Override
    public void onClick(View v) {
        // a click on the already selected add group tab opens group creation,
        // otherwise it just switches to that tab
        if (mTabHost.getCurrentTabTag().equals(TAG_ADD_GROUP)) {
            // The result comes back through onActivityResult with ADD_GROUP_REQUEST_CODE.
            Intent intent = new Intent(getActivity(), AddGroupActivity.class);
            startActivityForResult(intent, ADD_GROUP_REQUEST_CODE);
        } else {
            mTabHost.setCurrentTabByTag(TAG_ADD_GROUP);
        }
    }
}
