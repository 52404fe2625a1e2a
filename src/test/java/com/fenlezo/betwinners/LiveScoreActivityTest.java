/*
 * Checks only that LiveScoreActivity starts and that the first child of its content view is a
 * FrameLayout; the class must match exactly, so a subclass would fail.
 */
package com.fenlezo.betwinners;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveScoreActivityTest {

    @Test
    public void liveScoreOpensWithItsLayout() {
        LiveScoreActivity activity = Robolectric.buildActivity(LiveScoreActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }
}
