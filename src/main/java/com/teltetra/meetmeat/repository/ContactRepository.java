/*
 * Supplies the contact endpoint URLs and the list type to the generic CRUD methods of
 * BaseRepository. Each URL embeds the logged-in party id passed in by the base class, and
 * find-by-id has no URL.
 */
package com.teltetra.meetmeat.repository;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.dto.ContactDto;

import java.util.List;

/**
 * Contact Repository : CRUD Operation for Contact Entity
 * See {@link com.teltetra.meetmeat.repository.ContactRepository.ContactCRUD} for Service URL
 */
public class ContactRepository extends BaseRepository<ContactDto>{

    public ContactRepository(Context context) {
        super(context);
    }

    @Override
    protected String getAddURL(int partyId) {
        return ContactCRUD.getAddContact(partyId);
    }

    @Override
    protected String getFindAllURL(int partyId) {
        return ContactCRUD.getFindAllContact(partyId);

    }

    @Override
    protected TypeToken getFindAllCollectionsTypeToken() {
        // Anonymous subclass so Gson keeps the List<ContactDto> element type when findAll parses
        // the reply.
        return new TypeToken<List<ContactDto>>() {};
    }

    @Override
    protected String getDeleteURL(int partyId, int contactId) {
        return ContactCRUD.getDeleteContact(partyId,contactId);
    }

    @Override
    protected String getFindByIdURL(int partyId, int contactId) {
        //Need to be developed
        return null;
    }

    public static final  class ContactCRUD{

        private static final String CRUD_CONTACT_ADD="https://%s:%d/secure/rest/1.0/party/%d/contact/%s";
        private static final String CRUD_CONTACT_FIND_ALL="https://%s:%d/secure/rest/1.0/party/%d/contact/%s";
        private static final String CRUD_CONTACT_DELETE="https://%s:%d/secure/rest/1.0/party/%d/contact/%s/%d";

        public static final String getAddContact(int partyId){
            return String.format(CRUD_CONTACT_ADD, "server.example", 443,partyId,"MEET_ME_AT");
        }
        public static final String getFindAllContact(int partyId){
            return String.format(CRUD_CONTACT_FIND_ALL, "server.example", 443,partyId,"MEET_ME_AT");
        }

        public static final String getDeleteContact(int partyId,int contactId){
            // Appends the contact id to the shared path: party 42 and contact 7 give
            // .../party/42/contact/MEET_ME_AT/7.
            return String.format(CRUD_CONTACT_DELETE, "server.example", 443,partyId,"MEET_ME_AT",contactId);
        }

    }

}
