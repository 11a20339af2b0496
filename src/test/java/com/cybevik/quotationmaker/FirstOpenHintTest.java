/*
 * Checks that the first + item press on a fresh quotation form shows the first-open hint dialog.
 * It checks that a second press shows no new one, and that both presses still add a row to the
 * item table.
 */
package com.cybevik.quotationmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The item row hint shows on the first + item only.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstOpenHintTest {

    @Test
    public void hintShowsOnFirstPlusItemOnly() {
        TestApp.providers();
        MainActivity form = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TableLayout rows = form.findViewById(R.id.layoutParent);
        // The row count before any click, so the last check can expect exactly two more rows.
        int before = rows.getChildCount();

        form.findViewById(R.id.btnPlusItem).performClick();
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("hint shown", hint);
        assertEquals(form.getString(R.string.first_open_hint), shadowOf(hint).getMessage().toString());
        hint.dismiss();
        // Runs the queued main-thread work after the dismiss, so the second click sees the hint as
        // closed.
        ShadowLooper.idleMainLooper();

        form.findViewById(R.id.btnPlusItem).performClick();
        // The latest dialog is still the first hint, which means the second click opened none.
        assertSame("no second hint", hint, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("both clicks add a row", before + 2, rows.getChildCount());
    }
}
