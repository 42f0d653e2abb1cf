/*
 * Drives the app's place features end to end under Robolectric against a new StubServer per test:
 * the places tab of CategoryActivity, finding a place through Google autocomplete and saving it,
 * viewing and deleting a saved place, opening an event's place, and the repositories that talk to
 * Google and to the place store. Helpers set the device's GPS fix, save places through
 * KnownLocationRepository, open the places tab and poll until its list shows given names, and read
 * a MapView's centre, zoom and marker count by reflection. Each screen is built from the intent
 * the previous screen started, so it sees exactly what the app passed on. Most steps are
 * asynchronous, so results are awaited rather than read at once.
 */
package com.teltetra.meetmeat.place;

import static com.teltetra.meetmeat.TestSupport.app;
import static com.teltetra.meetmeat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.TestSupport;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.activity.DisplayLocationDetailsGoogleMap;
import com.teltetra.meetmeat.activity.EventLocationActivity;
import com.teltetra.meetmeat.activity.GoogleMapMarkerItemizedOverlay;
import com.teltetra.meetmeat.activity.LocationFindProcessFindActivity;
import com.teltetra.meetmeat.activity.LocationFindProcessSaveActivity;
import com.teltetra.meetmeat.googleapi.GooglePlaceAutocompleteResponse;
import com.teltetra.meetmeat.googleapi.PlacePrediction;
import com.teltetra.meetmeat.repository.EventPlanningRepository;
import com.teltetra.meetmeat.repository.GoogleAddressRepository;
import com.teltetra.meetmeat.repository.KnownLocationRepository;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.repository.dto.google.GoogleAddressDto;
import com.teltetra.meetmeat.repository.dto.google.GooglePlaceAutoCompleteQueryDto;
import com.teltetra.meetmeat.utils.view.LocationView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The places jobs: the places tab, finding and saving a place, the map screens. */
@RunWith(RobolectricTestRunner.class)
public class PlaceJobsTest {

    /**
     * Set again before every test; tests read it directly (places.byId, accounts.byEmail) to check
     * what the app actually stored or to get a server-side id.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // A new server per test keeps the ids of stored places predictable, which the first test
        // relies on when it looks up id 2.
        server = TestSupport.freshServer();
    }

    /** The device's last GPS fix, as the location manager gives it. */
    private static void devicePosition(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled as well as given a last fix, so
        // getLastKnownLocation(GPS_PROVIDER) answers this fix; the first test then expects the
        // find screen centred on it, e.g. -33.8688 degrees becomes -33868800 micro-degrees.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamped with the current time, so the fix is recent rather than at the epoch, the
        // default time of a new Location.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** A place saved through the app's repository, address as Google's details give it. */
    private static KnownLocationDto savePlace(String reference) {
        // The details are fetched by reference first, so the saved place carries Google's full
        // address and is named after its summary; for example "bondi-beach" later shows in the
        // list as "Bondi Beach".
        GoogleAddressDto address = new GoogleAddressRepository(app()).getGooglePlaceDetails(reference).getPlaceDetails();
        KnownLocationDto place = new KnownLocationDto();
        place.setName(address.getAddressSummary());
        place.setGoogleAddressDto(address);
        // The record comes back as the repository returns it, with the id the server gave, which
        // tests use to look the place up on the server.
        return new KnownLocationRepository(app()).add(place, KnownLocationDto.class);
    }

    /** The main screen with the places tab chosen, once its list has loaded. */
    private static ActivityController<CategoryActivity> placesTab(String... expected) {
        // setup() takes the activity through create, start and resume before the tab is switched;
        // the places fragment then loads its list, which is awaited below.
        ActivityController<CategoryActivity> category = Robolectric.buildActivity(CategoryActivity.class).setup();
        ((TabHost) category.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag(CategoryActivity.TAB_PLACES);
        awaitList(category.get(), expected);
        return category;
    }

    private static void awaitList(CategoryActivity category, String... expected) {
        List<String> names = new ArrayList<String>();
        Collections.addAll(names, expected);
        // Waits until the list shows exactly these names in this order; with no names given it
        // matches a list that is missing or not loaded yet, since listed then answers an empty
        // list.
        await("places " + names, () -> names.equals(listed(category)));
    }

    /** Back on the main screen: the tab loads its list anew. */
    private static void reload(ActivityController<CategoryActivity> category) {
        // The current adapter is kept so the wait can tell a new load from the old one: pausing
        // and resuming makes the tab load again, and only a new adapter ends the wait.
        ListAdapter before = list(category.get()).getAdapter();
        category.pause().resume();
        await("a new load", () -> list(category.get()).getAdapter() != before);
    }

    private static ListView list(CategoryActivity category) {
        Fragment tab = category.getSupportFragmentManager().findFragmentByTag(CategoryActivity.TAB_PLACES);
        // Null while the fragment is not added or has not made its view yet, so callers that poll
        // during a load do not fail.
        return tab == null || tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.locations_list);
    }

    /** The names the places list shows, row by row. */
    private static List<String> listed(CategoryActivity category) {
        List<String> names = new ArrayList<String>();
        ListView list = list(category);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        // Rows are made from the adapter itself rather than read from the ListView's children, so
        // the names can be read whether or not the list has laid its rows out.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.simple_text1)).getText().toString());
        }
        return names;
    }

    private static Intent clickRow(CategoryActivity category, int position) {
        ListView list = list(category);
        // Goes through the list's item click listener with the row's position as its id too; the
        // activity started by the click is returned, or null when the click started none, as the
        // offline test expects.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(category).getNextStartedActivity();
    }

    /** Centre (micro-degrees) and zoom the app set on a map, and the markers on it. */
    private static int[] mapState(MapView map) throws ReflectiveOperationException {
        // mCenter and mZoom are private to MapView, so they are read by reflection; every overlay
        // is cast to GoogleMapMarkerItemizedOverlay, and an overlay of any other type would fail
        // the cast. The result is [latitudeE6, longitudeE6, zoom, markers].
        Field center = MapView.class.getDeclaredField("mCenter");
        Field zoom = MapView.class.getDeclaredField("mZoom");
        center.setAccessible(true);
        zoom.setAccessible(true);
        GeoPoint point = (GeoPoint) center.get(map);
        int markers = 0;
        for (Object overlay : map.getOverlays()) {
            markers += ((GoogleMapMarkerItemizedOverlay) overlay).size();
        }
        return new int[]{point.getLatitudeE6(), point.getLongitudeE6(), zoom.getInt(map), markers};
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device reports no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void findAPlaceNearbyAndSaveIt() throws Exception {
        // Ann's id is kept to check later that the saved place belongs to her.
        int ann = TestSupport.signUp("Ann", "ann@example.org", "555 0101");
        // One place saved beforehand, so the list starts with Bondi Beach and the place found here
        // becomes the second place stored, id 2.
        savePlace("bondi-beach");
        devicePosition(-33.8688, 151.2093);
        ActivityController<CategoryActivity> category = placesTab("Bondi Beach");
        category.get().findViewById(R.id.locations_add_btn).performClick();
        Intent findIntent = shadowOf(category.get()).getNextStartedActivity();
        assertEquals(LocationFindProcessFindActivity.class.getName(), findIntent.getComponent().getClassName());

        // Built from the intent the add button started, so the find screen gets whatever extras
        // the tab put in.
        LocationFindProcessFindActivity find = Robolectric.buildActivity(LocationFindProcessFindActivity.class, findIntent)
                .setup().get();
        MapView map = find.findViewById(R.id.mapview_location);
        assertEquals(-33868800, mapState(map)[0]);
        View save = find.findViewById(R.id.btn_save_place);
        // Save stays disabled until a chosen place's details have arrived.
        assertFalse(save.isEnabled());

        AutoCompleteTextView input = find.findViewById(R.id.autocomplete_location);
        input.setText("museum");
        // Typing starts the autocomplete lookup; the adapter is polled until predictions come
        // back.
        await("predictions", () -> input.getAdapter().getCount() > 0);
        // Near the device first: Sydney's museum before London's and New York's.
        assertEquals("Australian Museum, 1 William Street, Darlinghurst NSW, Australia",
                ((PlacePrediction) input.getAdapter().getItem(0)).getDescription());
        // Robolectric keeps the window invisible, so the widget does not drop the list down by itself.
        input.showDropDown();
        // The dropdown is reached through the application's shadow as the latest list popup;
        // clicking row 0 picks the first prediction.
        ListView dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        dropDown.performItemClick(dropDown.getAdapter().getView(0, null, dropDown), 0, 0);
        assertEquals("Australian Museum, 1 William Street, Darlinghurst NSW, Australia", input.getText().toString());
        // Choosing a prediction fetches its details; when they arrive, save is enabled and the map
        // moves to the place, -33874344 micro-degrees, with one marker.
        await("place details", save::isEnabled);
        assertEquals(-33874344, mapState(map)[0]);
        assertEquals(1, mapState(map)[3]);

        save.performClick();
        // Save starts the save screen for a result, so the find screen's handling of its reply can
        // be checked by feeding it that result below.
        ShadowActivity.IntentForResult toSave = shadowOf(find).getNextStartedActivityForResult();
        LocationFindProcessSaveActivity saveScreen = Robolectric.buildActivity(LocationFindProcessSaveActivity.class,
                toSave.intent).setup().get();
        TextView name = (TextView) saveScreen.findViewById(R.id.savelocation_edit);
        // The name is prefilled from the address summary; the edit "The museum" becomes the name
        // shown in the list, while the stored address keeps the summary "Australian Museum".
        assertEquals("Australian Museum", name.getText().toString());
        name.setText("The museum");
        saveScreen.findViewById(R.id.savelocation_save_btn).performClick();
        // Saving is asynchronous; the save screen finishes once the server has answered, with
        // RESULT_OK.
        await("saving", saveScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(saveScreen).getResultCode());
        // Robolectric does not deliver results between activities by itself, so the save screen's
        // result is handed to the find screen here, which finishes on RESULT_OK.
        shadowOf(find).receiveResult(toSave.intent, shadowOf(saveScreen).getResultCode(), null);
        assertTrue(find.isFinishing());

        KnownLocationDto stored = server.places.byId(2);
        assertEquals(Integer.valueOf(ann), stored.getPartyId());
        assertEquals("Australian Museum", stored.getGoogleAddressDto().getAddressSummary());
        assertEquals("2010", stored.getGoogleAddressDto().getPostcode());
        // The tab shows the new place only after it loads again.
        reload(category);
        awaitList(category.get(), "Bondi Beach", "The museum");
    }

    @Test
    public void viewAPlaceAndDeleteItAfterConfirming() throws Exception {
        TestSupport.signUp("Ann", "ann@example.org", "555 0101");
        savePlace("coit-tower");
        KnownLocationDto place = savePlace("ferry-building");
        ActivityController<CategoryActivity> category = placesTab("Coit Tower", "Ferry Building");

        // Row 1 is the Ferry Building, the second place saved; its intent opens the details
        // screen.
        Intent shown = clickRow(category.get(), 1);
        DisplayLocationDetailsGoogleMap details = Robolectric.buildActivity(DisplayLocationDetailsGoogleMap.class, shown)
                .setup().get();
        assertEquals("Ferry Building", ((TextView) details.findViewById(R.id.googlemap_details_location_title)).getText());
        // Map state as [latitudeE6, longitudeE6, zoom, markers]: 37795490 and -122393738 are
        // 37.795490 and -122.393738 degrees, zoom 18, one marker for the place.
        assertEquals("[37795490, -122393738, 18, 1]",
                Arrays.toString(mapState(details.findViewById(R.id.googlemap_details_mapview))));

        details.findViewById(R.id.googlemap_details_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(details.getString(R.string.googlemap_details_sure_to_delete_message),
                shadowOf(confirm).getMessage().toString());
        // Cancelling leaves the place on the server; only the positive button deletes it, after
        // which the screen finishes.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(server.places.byId(place.getKnownLocationId()));
        details.findViewById(R.id.googlemap_details_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("delete", details::isFinishing);

        assertNull(server.places.byId(place.getKnownLocationId()));
        reload(category);
        awaitList(category.get(), "Coit Tower");
    }

    @Test
    public void viewThePlaceOfAnEventFromItsDetails() throws Exception {
        // Ann is only registered while Bob signs up, so the place and the plan below are added as
        // Bob; Ann logs in later to see the invitation.
        TestSupport.register("Ann", "ann@example.org", "555 0101");
        TestSupport.signUp("Bob", "bob@example.org", "555 0202");
        KnownLocationDto place = savePlace("federation-square");
        EventPlanningDto plan = new EventPlanningDto();
        EventDto event = new EventDto();
        event.setName("Lunch");
        plan.setEventDto(event);
        DateOptionDto option = new DateOptionDto();
        // The one date option starts a day from now (86400000 ms) and ends 25 hours from now
        // (90000000 ms).
        option.setStartDate(new Date(System.currentTimeMillis() + 86400000L));
        option.setEndDate(new Date(System.currentTimeMillis() + 90000000L));
        plan.getDateOptions().add(option);
        plan.getLocations().add(place);
        // Only Ann is invited, by the id of her account on the server.
        plan.getParticipatingPartyIds().add(server.accounts.byEmail("ann@example.org").id);
        new EventPlanningRepository(app()).add(plan, EventPlanningDto.class);

        TestSupport.login("ann@example.org");
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // The only plan made, so it is the first plan by others for Ann.
        EventPlanningDto invited = new EventPlanningRepository(app()).getEventPlanningDtoByOthers().get(0);
        // Event details open inside the category activity, so the test waits for their view rather
        // than a new activity.
        category.navigateToEventDetails(invited, CategoryActivity.TAB_INVITATION);
        await("event details", () -> category.findViewById(R.id.event_details_possible_locations) != null);
        ViewGroup rows = (ViewGroup) category.findViewById(R.id.event_details_possible_locations);
        LocationView row = null;
        // The last LocationView among the children is kept and other kinds of rows are skipped;
        // the plan has one place, so that is its row.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof LocationView) {
                row = (LocationView) rows.getChildAt(i);
            }
        }
        row.performClick();
        Intent shown = shadowOf(category).getNextStartedActivity();

        EventLocationActivity screen = Robolectric.buildActivity(EventLocationActivity.class, shown).setup().get();
        TextView title = screen.findViewById(R.id.event_location_title);
        // The screen fills its title asynchronously, so it is polled.
        await("place of the event", () -> "Federation Square".contentEquals(title.getText()));
        assertEquals("[-37817978, 144969057, 18, 1]",
                Arrays.toString(mapState(screen.findViewById(R.id.event_location_mapview))));
    }

    @Test
    public void googleRepliesAreReadNearestFirstWithTheirAddressOrNotFound() {
        GoogleAddressRepository google = new GoogleAddressRepository(app());
        GooglePlaceAutoCompleteQueryDto query = new GooglePlaceAutoCompleteQueryDto("museum");
        // A position near London orders the predictions nearest first: the British Museum, then
        // the Metropolitan, then the Australian Museum.
        query.setLocation(51.5, -0.12);
        GooglePlaceAutocompleteResponse near = google.getSuggestedPlace(query);
        assertEquals("OK", near.getStatus());
        List<String> found = new ArrayList<String>();
        for (PlacePrediction p : near.getPredictionList()) {
            found.add(p.getReference());
        }
        assertEquals("[british-museum, metropolitan-museum, australian-museum]", found.toString());

        // Input with an accent and an apostrophe still matches, musee-d-orsay coming first.
        GooglePlaceAutocompleteResponse typed = google.getSuggestedPlace(new GooglePlaceAutoCompleteQueryDto("musée d'or"));
        assertEquals("musee-d-orsay", typed.getPredictionList().get(0).getReference());
        GooglePlaceAutocompleteResponse none = google.getSuggestedPlace(new GooglePlaceAutoCompleteQueryDto("zzz"));
        assertEquals("ZERO_RESULTS", none.getStatus());
        // No match gives the status ZERO_RESULTS and a null prediction list, not an empty one.
        assertNull(none.getPredictionList());

        GoogleAddressDto met = google.getGooglePlaceDetails("metropolitan-museum").getPlaceDetails();
        // String.join takes only strings, so every field, latitude and longitude included, comes
        // back as a string.
        assertEquals("The Metropolitan Museum of Art|40.7794366|-73.963244|1000|5th Ave|Manhattan|New York|NY|10028|US",
                String.join("|", met.getAddressSummary(), met.getLatitude(), met.getLongitude(), met.getNumberFirst(),
                        met.getStreetName(), met.getSubLocality(), met.getLocality(), met.getAdministrativeAreaLevel1(),
                        met.getPostcode(), met.getCountry()));
        // An unknown reference gives no details response at all rather than an empty one.
        assertNull(google.getGooglePlaceDetails("no-such-place"));
    }

    @Test
    public void onlyTheOwnerDeletesOrSeesAPlaceNoEventUses() throws Exception {
        TestSupport.register("Ann", "ann@example.org", "555 0101");
        TestSupport.signUp("Bob", "bob@example.org", "555 0202");
        KnownLocationDto bobs = savePlace("tower-of-london");

        TestSupport.login("ann@example.org");
        KnownLocationRepository places = new KnownLocationRepository(app());
        // For Ann, Bob's place is as if absent: deleting answers false, reading it gives null and
        // her list is empty.
        assertFalse(places.deleteById(bobs.getKnownLocationId()));
        assertNull(places.getOneById(bobs.getKnownLocationId(), KnownLocationDto.class));
        assertTrue(places.findAll(KnownLocationDto.class).isEmpty());

        TestSupport.login("bob@example.org");
        // The same repository now acts for Bob, so it takes the current login on each call.
        assertEquals("Tower of London", places.getOneById(bobs.getKnownLocationId(), KnownLocationDto.class).getName());
        assertTrue(places.deleteById(bobs.getKnownLocationId()));
        assertNull(server.places.byId(bobs.getKnownLocationId()));
    }

    @Test
    public void offlineTheListComesFromTheLastLoadAndRowsDoNotOpen() throws Exception {
        TestSupport.signUp("Ann", "ann@example.org", "555 0101");
        KnownLocationDto louvre = savePlace("musee-du-louvre");
        savePlace("tour-eiffel");
        ActivityController<CategoryActivity> category = placesTab("Musée du Louvre", "Tour Eiffel");
        // locations_location_tv is shown once the places have loaded.
        assertEquals(View.VISIBLE, category.get().findViewById(R.id.locations_location_tv).getVisibility());
        // The cache is replaced whole by each load.
        new KnownLocationRepository(app()).deleteById(louvre.getKnownLocationId());
        // The online load drops the Louvre, so the one-row list shown offline can only come from
        // this last load, not from the first.
        reload(category);
        awaitList(category.get(), "Tour Eiffel");

        offline();
        reload(category);
        awaitList(category.get(), "Tour Eiffel");
        // Offline, the reload keeps the last list and shows the network_failure view.
        assertEquals(View.VISIBLE, category.get().findViewById(R.id.network_failure).getVisibility());
        // Clicking a row offline starts no activity.
        assertNull(clickRow(category.get(), 0));
    }
}
