/*
 * Never asserts anything and only prints. The header comes first, then one line per list row: the
 * row's first three texts, then the resource entry name of its icon, or an empty field if the row
 * has none, then the last two texts. The latest toast and dialog message, if any, follow.
 */
package com.fenlezo.betwinners;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start here: serves the tips data file (stubs/tips.json, or -Dtips=FILE), starts MainActivity as the
 * launcher does and prints what its screen shows. Run with: mvn -q test -Dtest=Start [-Dtips=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTestSupport {

    @Test
    public void showTheMainScreen() throws Exception {
        // A relative path resolves against the directory the JVM runs in.
        serve(new File(System.getProperty("tips", "stubs/tips.json")));
        MainActivity activity = launch();

        System.out.println(((TextView) activity.findViewById(R.id.headerTextView)).getText());
        ListView list = activity.findViewById(R.id.betsListView);
        // The adapter check covers a start where no load filled the list, so the loop then prints
        // no rows.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            String row = row(list, i, R.id.macTextView, R.id.betTextView, R.id.macsaatiTextView);
            // getResourceEntryName turns the id into its name, such as sign_check; an icon value
            // of 0 prints an empty field.
            String result = icon(list, i) == 0 ? "" : activity.getResources().getResourceEntryName(icon(list, i));
            System.out.println(row + "|" + result + "|" + row(list, i, R.id.oranTextView, R.id.ligTextView));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
    }
}
