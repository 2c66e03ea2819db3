/*
 * Checks that a file attached to a room message is listed on the room's attachments tab. The bob
 * session posts a message with one attachment straight to the pod's message service. Then alice
 * opens the details screen through Rooms.details, switches to tab 1 and awaits a row named
 * rates.pdf.
 */
package com.torrotra.android.rooms;

import static com.torrotra.android.testing.AppDriver.await;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torrotra.android.R;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URLEncoder;

/** The files shared in a room, on its details screen's attachments tab. */
@RunWith(AppTestRunner.class)
public class SharedFilesJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    @Test
    public void aFileBobSharedInTheRoomIsListed() throws Exception {
        String room = Rooms.room(driver, "Trading Desk").id;
        // Hand-built JSON: threadId routes the message to the room, and the attachment's name is
        // the text the row is matched on later.
        String message = "{\"threadId\":\"" + room + "\",\"text\":\"x\",\"version\":\"SOCIALMESSAGE\",\"attachments\":[{\"fileId\":\"f1\","
                + "\"name\":\"rates.pdf\",\"sizeInBytes\":1024,\"contentType\":\"application/pdf\",\"encrypted\":false,\"blocked\":false,\"malwareScanRequired\":false}]}";
        // The JSON travels as the messagepayload form value, so it is URL-encoded.
        driver.as("bob", "Bob-Pass-2").call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(message, "UTF-8"));
        Activity details = Rooms.details("alice", "Alice-Pass-1", "Trading Desk");
        ((TabLayout) details.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        CreateChatJobTest.passes(500);
        // The attachments list is looked up only after the tab switch, when that tab's view
        // exists.
        RecyclerView files = details.findViewById(R.id.attachments_list);
        await(() -> CreateChatJobTest.row(AppDriver.laidOut(files), "rates.pdf") != null);
        assertNotNull(CreateChatJobTest.row(files, "rates.pdf"));
    }
}
