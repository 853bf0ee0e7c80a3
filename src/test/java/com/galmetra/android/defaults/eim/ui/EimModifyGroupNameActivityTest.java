/*
 * Robolectric tests of the group-rename screen. Each test builds the activity with the current
 * group name in the "GROUP_NAME" extra, edits the text box and taps the title bar's right button.
 * It then reads the finishing state, the result code and the result intent from the activity's
 * shadow. A new name must come back as RESULT_OK with the name in that same extra. A name equal to
 * the old one once outer spaces are ignored must come back as RESULT_CANCELED with no intent.
 */
package com.galmetra.android.defaults.eim.ui;

import com.galmetra.android.defaults.AppTestSupport;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galmetra.android.defaults.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: renaming a group returns the new name; an unchanged name returns nothing. */
@RunWith(RobolectricTestRunner.class)
public class EimModifyGroupNameActivityTest {

    private EimModifyGroupNameActivity open() {
        // setup() runs the whole create, start and resume lifecycle, so the layout exists and the
        // box is already filled from the extra before a test reads it.
        return Robolectric.buildActivity(EimModifyGroupNameActivity.class,
                new Intent().putExtra("GROUP_NAME", "销售部")).setup().get();
    }

    @Test
    public void savingANewNameReturnsIt() {
        EimModifyGroupNameActivity screen = open();
        EditText name = (EditText) screen.findViewById(R.id.eim_modify_group_name_edit_et);
        assertEquals("销售部", name.getText().toString());
        name.setText("销售一部");
        AppTestSupport.tap(screen.findViewById(R.id.right_btn));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("销售一部", shadowOf(screen).getResultIntent().getStringExtra("GROUP_NAME"));
    }

    @Test
    public void anUnchangedNameReturnsNothing() {
        EimModifyGroupNameActivity screen = open();
        ((EditText) screen.findViewById(R.id.eim_modify_group_name_edit_et)).setText(" 销售部 ");
        // The box holds the old name with a space on each side; the test expects that to be
        // trimmed before the comparison, so it counts as unchanged.
        AppTestSupport.tap(screen.findViewById(R.id.right_btn));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());
    }
}
