/*
 * Shows a two-tab list of contacts or groups and keeps it in step with the chosen tab and the
 * network state. Each resume and each tab switch loads the current tab from the network when
 * online, or from the local database when offline. A completion listener per tab and source checks
 * that its tab is still current, then hands the list to loadComplete. loadComplete shows either
 * the list or an empty-state text, and only network results make rows clickable. A click opens
 * ManageContactsAndGroups with the tab and the item, while an app-wide listener, registered on
 * resume and removed on pause, blinks an indicator while offline.
 */
package com.teltetra.meetmeat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.ManageContactsAndGroups;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.GroupAccountabilityDto;
import com.teltetra.meetmeat.task.database.ContactFindAllFromDatabaseTask;
import com.teltetra.meetmeat.task.database.GroupFindAllFromDatabaseTask;
import com.teltetra.meetmeat.task.network.ContactFindAllFromNetworkTask;
import com.teltetra.meetmeat.task.network.GroupFindAllFromNetworkTask;
import com.teltetra.meetmeat.utils.ConnectionDetector;
import com.teltetra.meetmeat.utils.MMAApplication;
import com.teltetra.meetmeat.utils.asyntask.DatabaseTask;
import com.teltetra.meetmeat.utils.asyntask.NetworkTask;
import com.teltetra.meetmeat.utils.view.SegmentedRadioGroup;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Fragment responsible to display and allow the user to manage the contact and groups selection.
 * The user can switch between Contacts and Groups tab to choose and modify contact and groups
 */
public class ContactGroupFragment extends SherlockFragment implements CompoundButton.OnCheckedChangeListener,
		AdapterView.OnItemClickListener {

	/**
	 * Intent extra key for the clicked item. STATUS_BUTTON_PRESSED is both read from
	 * savedInstanceState and put as an intent extra carrying the current tab.
	 */
	public static final String SELECED_ITEM = "SELECTED_ITEM";
	// Constant to hold the button that is being pressed
	public static final String STATUS_BUTTON_PRESSED = "BUTTON_PRESSED";

	//Holds status of added contacts after selecting contacts tab
	public static final String STATUS_CONTACT_SELECTION = "STATUS_CONTACT_SELECTION";

	//Holds status of added groups after selecting group tab
	public static final String STATUS_GROUP_SELECTION = "STATUS_GROUP_SELECTION";

	/**
	 * Blinks while offline; only showNetworkFailureIndicator and hideNetworkFailureIndicator
	 * change it.
	 */
	private ImageView networkIndicator;

	/**
	 * Tapping it opens the activity's options menu.
	 */
	private View pageCurl;

	//Contact tab segmented radio group
	private SegmentedRadioGroup mContactsGroupRg;

	//Contact tab segmented radio button
	private RadioButton mContactsRb;

	//Groups tab segmented radio button
	private RadioButton mGroupsRb;

	//Contact attendee ListView
	private ListView mContactsOrGroupsList;

	//TextView to display text when there are no content in the attendees list
	private TextView mDefaultTextTv;

	private static final String TAG = ContactGroupFragment.class.getCanonicalName();

	LinkedHashSet<ContactDto> selectedContactSet = null;

	LinkedHashSet<GroupAccountabilityDto> selectedGroupSet = null;

	/**
	 * Holds the currently pressed contact/group button
	 */
	private String mCurrentPressedButton = Button_CONTACT;

	/**
	 * mCurrentPressedButton holds one of these two values; onResume, every completion listener and
	 * onItemClick compare against or pass on it.
	 */
	public final static String Button_CONTACT = "CONTACT";

	public final static String Button_GROUP = "GROUP";

	/**
	 * Replaced on every resume; the same instance must be kept so onPause unregisters exactly what
	 * was registered.
	 */
	private MMAApplication.NetworkChangeListener networkChangeListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_contacts_group, null);
		setupUI(view);

		// On recreation the tab read from the bundle wins, otherwise the field's default of
		// CONTACT stays.
		if (savedInstanceState != null) {
			if (savedInstanceState.get(STATUS_BUTTON_PRESSED) != null)
				mCurrentPressedButton = (String) savedInstanceState.get(STATUS_BUTTON_PRESSED);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		registerNetworkChangeListener();
		// Read once, so the indicator and the choice of data source agree for this resume.
		boolean connectingToInternet = ConnectionDetector.getConnectionDetector(getActivity()).isConnectingToInternet();
		// A reconnect while paused reached no listener, so the indicator is hidden here.
		if (connectingToInternet)
			hideNetworkFailureIndicator();
		// For example, tab CONTACT while offline blinks the indicator, loads contacts from the
		// database, and shows rows without click handling.
		if (mCurrentPressedButton != null && mCurrentPressedButton.equals(Button_CONTACT)) {
			if (connectingToInternet)
				loadContactFromNetwork();
			else {
				showNetworkFailureIndicator();
				loadContactFromDatabase();
			}
		} else if (mCurrentPressedButton != null && mCurrentPressedButton.equals(Button_GROUP)) {
			if (connectingToInternet)
				loadGroupFromNetwork();
			else {
				showNetworkFailureIndicator();
				loadGroupFromDatabase();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the application-wide registry from calling back into this fragment's views while
		// it is paused.
		unregisterNetworkChangeListener();
	}

	private void unregisterNetworkChangeListener() {
		MMAApplication.getInstance().unregisterNetworkChangeListener(networkChangeListener);
	}

	private void registerNetworkChangeListener() {
		// Both callbacks only toggle the indicator; they do not reload the list when the
		// connection returns.
		networkChangeListener = new MMAApplication.NetworkChangeListener() {
			@Override
			public void networkConnected() {
				hideNetworkFailureIndicator();
			}

			@Override
			public void networkDisConnected() {
				showNetworkFailureIndicator();
			}
		};
		MMAApplication.getInstance().registerNetworkChangeListener(networkChangeListener);
	}

	private void hideNetworkFailureIndicator() {
		// The running blink is cancelled and detached, not just hidden, so a later show starts
		// from a fresh animation.
		Animation blinkAnimation = networkIndicator.getAnimation();
		if (blinkAnimation != null) {
			blinkAnimation.cancel();
		}
		networkIndicator.setAnimation(null);
		networkIndicator.setVisibility(View.GONE);
	}

	private void showNetworkFailureIndicator() {
		networkIndicator.setVisibility(View.VISIBLE);
		// Fades from opaque to transparent over 1000 ms, then REVERSE fades back, so one full
		// blink takes 2 seconds and repeats until hidden.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		networkIndicator.setAnimation(alphaAnimation);
		alphaAnimation.start();
	}



	// Each listener drops a result whose tab is no longer the current one, as when the load of
	// the tab just left finishes after the load of the tab chosen.
	private DatabaseTask.OnCompleteListener onDatabaseContactFindAllTaskCompleteListener = new DatabaseTask.OnCompleteListener<List<ContactDto>>() {
		@Override
		public void onComplete(List<ContactDto> contactDtoList) {
			// false marks database results, which loadComplete shows without click handling or
			// disclosure arrows.
			if (Button_CONTACT.equals(mCurrentPressedButton))
				loadComplete(contactDtoList, false);
		}
	};

	private DatabaseTask.OnCompleteListener onDatabaseGroupFindAllTaskCompleteListener = new DatabaseTask.OnCompleteListener<List<GroupAccountabilityDto>>() {
		@Override
		public void onComplete(List<GroupAccountabilityDto> groupAccountabilityDtoList) {
			if (Button_GROUP.equals(mCurrentPressedButton))
				loadComplete(groupAccountabilityDtoList, false);
		}
	};

	private NetworkTask.OnCompleteListener onNetworkGroupFindAllTaskCompleteListener = new NetworkTask.OnCompleteListener<List<GroupAccountabilityDto>>() {
		@Override
		public void onComplete(List<GroupAccountabilityDto> groupAccountabilityDtoList) {
			// true marks network results, which become clickable.
			if (Button_GROUP.equals(mCurrentPressedButton))
				loadComplete(groupAccountabilityDtoList, true);
		}
	};

	private NetworkTask.OnCompleteListener onNetworkContactFindAllTaskCompleteListener = new NetworkTask.OnCompleteListener<List<ContactDto>>() {
		@Override
		public void onComplete(List<ContactDto> contactDtoList) {
			if (Button_CONTACT.equals(mCurrentPressedButton))
				loadComplete(contactDtoList, true);
		}
	};

	/**
	 * Both database loaders run only when no connection was detected.
	 */
	private void loadContactFromDatabase() {
		ContactFindAllFromDatabaseTask task = new ContactFindAllFromDatabaseTask(getActivity());
		task.setOnCompleteListener(onDatabaseContactFindAllTaskCompleteListener);
		task.execute();
	}

	private void loadGroupFromDatabase() {
		GroupFindAllFromDatabaseTask task = new GroupFindAllFromDatabaseTask(getActivity());
		task.setOnCompleteListener(onDatabaseGroupFindAllTaskCompleteListener);
		task.execute();
	}

	/**
	 * Call api to load groups from network
	 */
	private void loadGroupFromNetwork() {

		GroupFindAllFromNetworkTask task = new GroupFindAllFromNetworkTask(getActivity());
		task.setOnCompleteListener(onNetworkGroupFindAllTaskCompleteListener);
		task.execute();
	}

	/**
	 * Call api to load contact from network
	 */
	private void loadContactFromNetwork() {
		ContactFindAllFromNetworkTask task = new ContactFindAllFromNetworkTask(getActivity());
		task.setOnCompleteListener(onNetworkContactFindAllTaskCompleteListener);
		task.execute();
	}

	/**
	 * Listener for AddGroups/Contacts radio buttons.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A switch fires this for the button being unchecked and the one being checked; only the
		// checked one acts, so each switch starts one load.
		if (isChecked) {
			ContactsAndGroupsListFragment contactsGroupListFragment;

			contactsGroupListFragment = new ContactsAndGroupsListFragment();
			// Unlike onResume, a tab switch does not show or hide the network indicator.
			boolean connectingToInternet = ConnectionDetector.getConnectionDetector(getActivity()).isConnectingToInternet();
			if (buttonView.isChecked() && buttonView == mContactsRb) {
				// Set before the load starts so this tab's listener accepts the result and the
				// other tab's late result is dropped.
				mCurrentPressedButton = Button_CONTACT;
				if (connectingToInternet)
					loadContactFromNetwork();
				else
					loadContactFromDatabase();
			} else if (buttonView.isChecked() && buttonView == mGroupsRb) {
				mCurrentPressedButton = Button_GROUP;
				if (connectingToInternet)
					loadGroupFromNetwork();
				else
					loadGroupFromDatabase();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item must implement Serializable, or the cast throws ClassCastException before the
		// activity starts.
		Object object = parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), ManageContactsAndGroups.class);
		intent.putExtra(STATUS_BUTTON_PRESSED, mCurrentPressedButton);
		intent.putExtra(SELECED_ITEM, (Serializable) object);
		startActivity(intent);
	}

	/**
	 * On complete of database or network call, list is set to the view
	 * @param contactOrGroupList
	 * @param listClickable
	 */
	private void loadComplete(List contactOrGroupList, boolean listClickable) {
		// Re-set on every completion, so a later database load turns off the clicks enabled by an
		// earlier network load.
		if (listClickable) {
			mContactsOrGroupsList.setOnItemClickListener(this);
		} else {
			mContactsOrGroupsList.setOnItemClickListener(null);
		}
		// On null or empty the adapter is left in place on the hidden list; only a non-empty
		// result replaces it.
		if (contactOrGroupList == null || contactOrGroupList.size() == 0) {
			mDefaultTextTv.setVisibility(View.VISIBLE);
			mContactsOrGroupsList.setVisibility(View.GONE);
		} else {
			mDefaultTextTv.setVisibility(View.GONE);
			mContactsOrGroupsList.setVisibility(View.VISIBLE);
			// A new adapter on each completion carries that load's clickable flag to the row
			// icons.
			ContactOrGroupAdapter adapter = new ContactOrGroupAdapter(getActivity(), contactOrGroupList, listClickable);
			mContactsOrGroupsList.setAdapter(adapter);
		}
	}

	/**
	 * Holds the raw list from either loader and renders each item by toString, picking the left
	 * icon from the item's runtime type.
	 */
	private static class ContactOrGroupAdapter extends BaseAdapter {

		private final Context context;

		private final List<ContactDto> contactDtoList;

		/**
		 * Decides whether rows get the trailing disclosure icon.
		 */
		private boolean clickable;

		/**
		 * Defaults to clickable rows.
		 */
		private ContactOrGroupAdapter(Context context, final List<ContactDto> listContactDto) {
			this(context, listContactDto, true);
		}

		private ContactOrGroupAdapter(Context context, final List<ContactDto> listContactDto, boolean clickable) {
			this.context = context;
			this.contactDtoList = listContactDto;
			this.clickable = clickable;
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
			// Uses the position as the id, since the items carry no id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View contactView = convertView;
			// Recycled rows are reused; inflation happens only for a new row.
			if (contactView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				/*
				 * Inflate a simple list item layout for reusable view.
				 */
				contactView = inflater.inflate(R.layout.list_item_simple, null);
			}
			if (getItem(position) != null) {
				final TextView contactNameTextView = (TextView) contactView.findViewById(R.id.simple_text1);
				contactNameTextView.setText(getItem(position).toString());
				if (getItem(position) instanceof ContactDto) {
					// Arguments are left, top, right, bottom drawables, where 0 means none: the
					// left icon is always set and the right arrow only when clickable.
					contactNameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_no_contact_1, 0, !clickable ? 0 : R.drawable.ic_disclosure_indicator, 0);
				} else if (getItem(position) instanceof GroupAccountabilityDto) {
					contactNameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_contacts, 0, !clickable ? 0 : R.drawable.ic_disclosure_indicator, 0);
				}
			}
			return contactView;
		}
	}

	/**
	 * Setup the views for this fragment.
	 */
	private void setupUI(View view) {

		// Every field is looked up from the inflated layout, which must contain all these ids.
		pageCurl = view.findViewById(R.id.page_curl);
		networkIndicator = (ImageView) view.findViewById(R.id.network_failure);
		// Group selection.
		mContactsGroupRg = (SegmentedRadioGroup) view.findViewById(R.id.contacts_group_contacts_group_radio_group);
		// Contact radio button.
		mContactsRb = (RadioButton) view.findViewById(R.id.contacts_group_contacts);

		// Group radio button.
		mGroupsRb = (RadioButton) view.findViewById(R.id.contacts_group_groups);

		// Attendees ListView.
		mContactsOrGroupsList = (ListView) view.findViewById(R.id.add_contacts_group_list);

		// A transparent selector, a zero cache color hint and a null divider remove the default
		// list highlight and separators.
		mContactsOrGroupsList.setSelector(android.R.color.transparent);
		mContactsOrGroupsList.setCacheColorHint(0);
		mContactsOrGroupsList.setDivider(null);
		mDefaultTextTv = (TextView) view.findViewById(R.id.add_contacts_group_list_default_tv);

		pageCurl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().openOptionsMenu();
			}
		});

		// Both tabs share one listener, which tells them apart by comparing buttonView with these
		// fields.
		mContactsRb.setOnCheckedChangeListener(this);
		mGroupsRb.setOnCheckedChangeListener(this);
		// Enabled at first; each loadComplete then sets or clears it depending on the data source.
		mContactsOrGroupsList.setOnItemClickListener(this);
		
	}
}
