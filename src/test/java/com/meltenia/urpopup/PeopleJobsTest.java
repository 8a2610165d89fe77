/*
 * Robolectric tests for the people side: friend requests and friends synced from the local server
 * for user 1, parsing of search-result JSON, and PersonDataBase keeping one row per user id while
 * updating its flags. The sync test polls because the returned lists are filled only after the
 * server answers.
 */
package com.meltenia.urpopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltenia.urpopup.Model.Person;
import com.meltenia.urpopup.Utils.JSONParser;
import com.meltenia.urpopup.Utils.PersonDataBase;
import com.meltenia.urpopup.Utils.SyncOnlineData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    @Test
    public void friendRequestsAndFriendsAreTheAskingUsers() throws Exception {
        // Signs in as user 1, so the server answers with that user's request and friend rows.
        StandInServer server = StartApp.serve(1);
        List<Person> requests = SyncOnlineData.getPendingFriendRequests(RuntimeEnvironment.getApplication());
        List<Person> friends = SyncOnlineData.getAllFriends();
        // The lists are empty when returned; this runs the main looper for up to ten seconds until
        // both have entries.
        assertTrue(StartApp.await(10000, () -> !requests.isEmpty() && !friends.isEmpty()));
        assertEquals(1, requests.size());
        assertEquals("Carol", requests.get(0).getFbName());
        // A pending request must come back flagged as incoming.
        assertTrue(requests.get(0).isFriendRequestIn());
        assertEquals(1, friends.size());
        assertEquals(2, friends.get(0).getUserid());
        // A friend-list entry must come back flagged as a friend.
        assertTrue(friends.get(0).isFriend());
        server.stop();
    }

    @Test
    public void searchResults() {
        List<Person> found = JSONParser.parseSearchResults("{\"code\":true,\"data\":[{\"user_id\":\"5\",\"name\":\"Eve\","
                + "\"email\":\"e@x.org\",\"pic\":\"e.png\"},{\"user_id\":\"6\",\"name\":\"Finn\",\"email\":\"f@x.org\",\"pic\":\"f.png\"}]}");
        assertEquals(2, found.size());
        // The user_id string "6" becomes the int 6, and pic fills the picture URL.
        assertEquals(6, found.get(1).getUserid());
        assertEquals("f.png", found.get(1).getFBDpUrl());
        // A false code and a null input both give null, not an empty list.
        assertNull(JSONParser.parseSearchResults("{\"code\":false}"));
        assertNull(JSONParser.parseSearchResults(null));
    }

    @Test
    public void personStoreKeepsOnePersonPerIdWithItsFlags() {
        PersonDataBase db = new PersonDataBase(RuntimeEnvironment.getApplication());
        Person eve = new Person(5, "eve", "Eve", "e@x.org");
        eve.setFriendRequestOut(true);
        db.addPerson(eve);
        // Same id 5 again; the test expects the first person, with its name and flags, to be kept.
        db.addPerson(new Person(5, "", "Other", ""));
        List<Person> all = db.getAllFriends();
        assertEquals(1, all.size());
        assertEquals("Eve", all.get(0).getFbName());
        assertFalse(all.get(0).isFriend() || all.get(0).isFriendRequestIn());
        assertTrue(all.get(0).isFriendRequestOut());
        // Expects the count of rows changed, one here.
        assertEquals(1, db.updateFriendShipStatus(5, true));
        assertTrue(db.getAllFriends().get(0).isFriend());
        db.deletePerson(5);
        assertFalse(db.personExists(5));
    }
}
