/*
 * Starts shares through LDJniShareKitHelper and LDJniHelper and inspects the chooser intent each
 * one starts: its subject, its text and any attached stream. Once idle() runs the posted work, it
 * also checks the notifications logged on NativeGame.
 */
package com.garrora.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class ShareTest extends BridgeHarness {
    /** The ACTION_SEND intent inside the chooser that the share started. */
    private Intent sharedIntent() {
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The test fails unless the next started activity is a chooser. The wrapped ACTION_SEND
        // intent is taken from the chooser's EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void shareContentSharesTextAndAReadableImage() throws Exception {
        File image = new File(activity.getFilesDir(), "board.png");
        Files.writeString(image.toPath(), "png bytes");
        LDJniShareKitHelper.initShareKit();
        LDJniShareKitHelper.shareContent(3, "Title", "Content", "https://example.com/game", image.getPath());
        Intent send = sharedIntent();
        assertEquals("Title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Content and link are joined with a newline. The image path becomes a content URI, and
        // reading its stream back through the resolver gives the bytes written above.
        assertEquals("Content\nhttps://example.com/game", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals("png bytes", new String(in.readAllBytes()));
        }
        idle();
        assertEquals(List.of("didShowShareUI()", "didShare(3)"), NativeGame.log);
    }

    @Test
    public void shareGameSharesWithoutInitShareKit() {
        // There is no initShareKit call before this. With an empty image path no stream is
        // attached, and the platform reported is 0, where shareContent reported the 3 it was
        // given.
        LDJniHelper.shareGame("Subject", "Title", "Message", "");
        Intent send = sharedIntent();
        assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Title\nMessage", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        idle();
        assertEquals(List.of("didShowShareUI()", "didShare(0)"), NativeGame.log);
    }
}
