/*
 * Maps known-location operations for a party onto REST URLs. The repository overrides its base
 * class's URL hooks and Gson type hook, and each URL hook delegates to a static builder in the
 * nested KnowLocationCRUD class. The builders put a fixed host, port 443 and the party id into
 * format templates, plus a location id for single-item URLs, so no state is shared between calls.
 */
package com.teltetra.meetmeat.repository;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;

import java.util.List;

public class KnownLocationRepository extends BaseRepository<KnownLocationDto> {

    private final static String TAG = KnownLocationRepository.class.getCanonicalName();

    public KnownLocationRepository(Context context) {
        super(context);
    }

    @Override
    protected String getAddURL(int partyId) {
        return KnowLocationCRUD.getAddKnowLocationURL(partyId);
    }

    @Override
    protected String getFindAllURL(int partyId) {
        return KnowLocationCRUD.getFindAllLocationURL(getPartyId());
    }

    @Override
    protected TypeToken getFindAllCollectionsTypeToken() {
        return new TypeToken<List<KnownLocationDto>>() {
        };
    }

    @Override
    protected String getDeleteURL(int partyId, int knownLocationId) {
        return KnowLocationCRUD.getDeleteLocationURL(partyId,knownLocationId);

    }


    @Override
    protected String getFindByIdURL(int partyId, int dtoId) {
        return KnowLocationCRUD.getFindByIdLocationURL(partyId, dtoId);
    }


    public final static class KnowLocationCRUD {

        /**
         * ADD and FIND_ALL share the collection URL, and DELETE and FIND_BY_ID share the item URL,
         * so each pair is told apart only by request method. For example, party 7 and location 5
         * give a path ending /party/7/location/5.
         */
        private final static String CRUD_KNOWNLOCATION_FIND_ALL = "https://%s:%d/secure/rest/1.0/party/%d/location";
        private final static String CRUD_KNOWNLOCATION_FIND_BY_ID = "https://%s:%d/secure/rest/1.0/party/%d/location/%d";
        private final static String CRUD_KNOWNLOCATION_ADD = "https://%s:%d/secure/rest/1.0/party/%d/location";
        private final static String CRUD_KNOWNLOCATION_DELETE = "https://%s:%d/secure/rest/1.0/party/%d/location/%d";

        public final static String getAddKnowLocationURL(int partyId) {
            return String.format(CRUD_KNOWNLOCATION_ADD, "server.example", 443, partyId);
        }

        public final static String getDeleteLocationURL(int partyId, int knownLocaionId) {
            return String.format(CRUD_KNOWNLOCATION_DELETE, "server.example", 443, partyId, knownLocaionId);
        }

        public final static String getFindAllLocationURL(int partyId) {
            return String.format(CRUD_KNOWNLOCATION_FIND_ALL, "server.example", 443, partyId);
        }

        public final static String getFindByIdLocationURL(int partyId, int locationId) {
            return String.format(CRUD_KNOWNLOCATION_FIND_BY_ID, "server.example", 443, partyId, locationId);
        }

    }
}
