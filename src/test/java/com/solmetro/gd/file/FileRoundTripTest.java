/*
 * Checks that this package's File and stream classes, after applicationInit, place a relative path
 * under the application's files directory, and that bytes written through them read back
 * unchanged.
 */
package com.solmetro.gd.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solmetro.gd.GDAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's own Application is not in the build yet
public class FileRoundTripTest {

    /** A relative container file, as the attachment handler writes it, lands under the app's files dir. */
    @Test
    public void writesAndReadsBackUnderFilesDir() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GDAndroid.getInstance().applicationInit(context);
        File dir = new File("attachments");
        // The assertion expects mkdirs to report that it created the directory.
        assertTrue(dir.mkdirs());
        File file = new File(dir, "a.txt");
        byte[] data = "hello".getBytes(StandardCharsets.UTF_8);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();

        assertEquals("attachments/a.txt", file.getPath());
        // getPath keeps the relative form, while getAbsolutePath resolves it to
        // filesDir/attachments/a.txt.
        assertEquals(new java.io.File(context.getFilesDir(), "attachments/a.txt").getPath(), file.getAbsolutePath());
        assertEquals("a.txt", dir.listFiles()[0].getName());
        FileInputStream in = new FileInputStream(file);
        byte[] read = new byte[data.length];
        assertEquals(data.length, in.read(read));
        // After exactly data.length bytes the next read returns -1, so nothing beyond the five
        // bytes was written.
        assertEquals(-1, in.read());
        in.close();
        assertArrayEquals(data, read);
    }
}
