package com.galmetra.android.defaults.link;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.link.adapter.LinkContactsAdapter;
import com.galmetra.android.defaults.link.ui.LinkActivity;
import com.galmetra.android.defaults.link.ui.LinkContactsActivity;
import com.galmetra.android.defaults.link.ui.LinkUserDetailActivity;
import com.galmetra.android.defaults.uc.repository.ContactsLocalDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Contacts (LinkContactsActivity): the corp's people loaded by the link screen, searched, and one opened. */
@RunWith(RobolectricTestRunner.class)
public class LinkContactsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void contactsListSearchAndOpenAColleague() throws Exception {
        Robolectric.buildActivity(LinkActivity.class).setup().get();
        AppTestSupport.settle();
        assertEquals(3, ContactsLocalDataSource.getAllContacts().size());

        LinkContactsActivity contacts = Robolectric.buildActivity(LinkContactsActivity.class, new Intent()).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.link_contacts_list_view);
        LinkContactsAdapter adapter = (LinkContactsAdapter) list.getAdapter();
        assertEquals(3, adapter.getCount());

        ((EditText) contacts.findViewById(R.id.link_contact_search_edit)).setText("carol");
        assertEquals(1, adapter.getCount());

        AppTestSupport.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.link_contacts_contacts_layout));
        Intent detail = LinkConnectionTest.nextScreen(contacts);
        assertEquals(LinkUserDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
