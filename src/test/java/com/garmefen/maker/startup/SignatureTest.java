/*
 * Checks the signature screen, which opens with storage permission granted. A drawn stroke saved
 * with the save button shows a success toast and adds one signature*.png file to external storage.
 * Saving with nothing drawn, or after clear, shows the sign-first toast and adds no file.
 */
package com.garmefen.maker.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.SignatureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SignatureTest extends AppTestCase {

    private SignatureActivity screen;

    @Before
    public void openWithStorageAllowed() {
        // Granted before the screen starts, so it opens with storage access allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = start(SignatureActivity.class);
    }

    private static int saved() {
        // listFiles gives null when the directory cannot be listed, which counts as 0.
        File[] files = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.startsWith("signature") && n.endsWith(".png"));
        return files == null ? 0 : files.length;
    }

    private void stroke() {
        View pad = screen.findViewById(R.id.signature);
        // One stroke: down at (10,10), a move to (60,40) and up at (120,30), 10 ms apart.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 30, 0));
    }

    @Test
    public void aDrawnSignatureIsSavedAsAPicture() {
        // Counted first, so files left by other tests don't affect the one-file difference.
        int before = saved();
        stroke();
        screen.findViewById(R.id.save).performClick();
        idle();
        assertEquals("签名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, saved());
    }

    @Test
    public void anEmptyOrClearedSignatureIsNotSaved() {
        int before = saved();
        screen.findViewById(R.id.save).performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        stroke();
        // Clearing after a stroke must leave the pad as empty as one never drawn on.
        screen.findViewById(R.id.clear).performClick();
        screen.findViewById(R.id.save).performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        assertEquals(before, saved());
    }
}
