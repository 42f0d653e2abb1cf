package com.teltetra.meetmeat.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.ContactRepository;
import com.teltetra.meetmeat.repository.GroupRepository;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.GroupAccountabilityDto;
import com.teltetra.meetmeat.utils.AlertDialogManager;

import java.util.List;

/**
 * Responsible to fetch contact and group data from the repositories on a background thread.
 */
public class ContactsAndGroupsListFragment extends SherlockFragment {

    // Fetches for contact
	public static final String CONTENT_CONTACT = "CONTACT";
    // Fetches for group
	public static final String CONTENT_GROUP = "GROUP";

    // Argument key naming the content to show
	public static final String CONTENT_LIST = "content_list";

    //Contact attendee ListView
	private ListView mContactsOrGroupsList;

    //TextView to display text when there are no content in the attendees list
	private TextView mDefaultTextTv;

    // The fetch started by the last resume, and its loading dialog
	private AsyncTask<String, Void, List> mFetchTask;
	private ProgressDialog dialog;

    private static final String TAG = ContactsAndGroupsListFragment.class.getCanonicalName();

    /**
     * Inflate view and initialize list and text view
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return page inflated view
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_contacts_group_list, null);
		mContactsOrGroupsList = (ListView) view.findViewById(R.id.add_contacts_group_list);
		mContactsOrGroupsList.setDivider(null);
		mContactsOrGroupsList.setCacheColorHint(0);
		mContactsOrGroupsList.setSelector(android.R.color.transparent);
		mDefaultTextTv = (TextView) view.findViewById(R.id.add_contacts_group_list_default_tv);
		return view;
	}

    /**
     * On resume read the fragment arguments and then call async task to load the data
     */
	@Override
	public void onResume() {
		super.onResume();
		Bundle bundle = getArguments();
		// Without a CONTENT_LIST argument, only the default text is shown and nothing is fetched.
		if (bundle != null && bundle.getString(CONTENT_LIST) != null) {
			mContactsOrGroupsList.setVisibility(View.VISIBLE);
			mDefaultTextTv.setVisibility(View.GONE);
			// The list is made visible before the fetch finishes. A value other than
			// CONTENT_CONTACT or CONTENT_GROUP starts no fetch and leaves the list empty.
			if (bundle.getString(CONTENT_LIST).equals(CONTENT_CONTACT)) {
				// An AsyncTask can be executed only once, so a fresh task is built on every
				// resume.
				mFetchTask = executeAsynFetch().execute(CONTENT_CONTACT);
			} else if (bundle.getString(CONTENT_LIST).equals(CONTENT_GROUP)) {
				mFetchTask = executeAsynFetch().execute(CONTENT_GROUP);
			}
		} else {
			mContactsOrGroupsList.setVisibility(View.GONE);
			mDefaultTextTv.setVisibility(View.VISIBLE);
		}
	}

    /**
     * The fetch of this resume stops with it and closes its dialog, so no result reaches a host
     * that is gone; the next resume fetches again.
     */
	@Override
	public void onPause() {
		super.onPause();
		if (mFetchTask != null) {
			mFetchTask.cancel(true);
			dialog.dismiss();
		}
	}

    /**
     * @return Fetch the list of contact data from the contact repository and return it
     */
	public List loadContactList() {
		// Runs on the background thread through doInBackground and reads through getActivity().
		ContactRepository contactRepository = new ContactRepository(getActivity());
		return contactRepository.findAll(ContactDto.class);
	}

    /**
     * @return Fetch the list of group data from the group repository and return it
     */
	public List loadGroupList() {
		GroupRepository groupRepository = new GroupRepository(getActivity());
		return groupRepository.findAll(GroupAccountabilityDto.class);
	}

    /**
     * Asynchronous task to fetch and display contact or group list
     * @return AsyncTask
     */
	private AsyncTask<String, Void, List> executeAsynFetch() {
		AsyncTask<String, Void, List> task = new AsyncTask<String, Void, List>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Runs on the UI thread before doInBackground. The same dialog is dismissed in
				// onPostExecute, or in onPause when the fetch is cancelled.
				dialog = AlertDialogManager.showProgressDialog(getActivity());
            }

        /**
         * Obtain the list of contacts and groups on background thread
         */
			@Override
            protected List doInBackground(String... params) {
				// Only the first parameter is read. The comparison ignores case, and any value
				// other than CONTENT_CONTACT loads groups.
				return (params[0].equalsIgnoreCase(CONTENT_CONTACT)) ? loadContactList() : loadGroupList();
			}

        /**
         * On completion of background thread set the list and destroy the loading indicator
         */
			@Override
            protected void onPostExecute(List result) {
				super.onPostExecute(result);
				// The dialog is dismissed before the adapter is bound. Both steps run on the UI
				// thread.
				dialog.dismiss();
				ContactAdapter adapter = new ContactAdapter(getActivity(), result);
				mContactsOrGroupsList.setAdapter(adapter);
			}
		};
		return task;
	}

    /**
     * Simple Adapter for contact names
     */
	private static class ContactAdapter extends BaseAdapter {

		private static final int DISPLAY_CONSTANTS_CONTACT_NAME = 20;

		private final Context context;

		private final List<ContactDto> contactDtoList;

        /**
         * Constructor for adapter, initializes list and context
         * @param context
         * @param listContactDto
         */
		private ContactAdapter(Context context, final List<ContactDto> listContactDto) {
			this.context = context;
			this.contactDtoList = listContactDto;
		}

		@Override
		public int getCount() {
			return contactDtoList.size();
		}

		@Override
		public Object getItem(int position) {
			return contactDtoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

        /**
         * Inflates the list item view if needed and sets the contact text on it
         * @param position
         * @param convertView
         * @param parent
         * @return
         */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View contactView = convertView;
			// Recycled rows are reused. Only newly created rows are inflated.
			if (contactView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				/*
				 * Inflate a simple list item layout for reusable view.
				 */
				contactView = inflater.inflate(R.layout.list_item_simple, null);
			}
			if (getItem(position) != null) {
				final TextView contactNameTextView = (TextView) contactView.findViewById(R.id.simple_text1);
				Object dto = getItem(position);
				contactNameTextView.setText(dto.toString());
			}
			return contactView;
		}

	}
}
