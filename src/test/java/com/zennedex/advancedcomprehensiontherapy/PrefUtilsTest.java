/*
 * Tests for PrefUtils on a Robolectric application context with nothing stored. They check the
 * lite edition's defaults and how the Identify and Follow mode settings convert between
 * radio-button ids and stored mode values.
 */
package com.zennedex.advancedcomprehensiontherapy;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {

    /**
     * Robolectric gives each test a fresh application, so stores written by one test do not reach
     * the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Nothing stored: the lite edition's values (all trials, fixed order, colour levels on). */
    @Test
    public void liteDefaults() {
        // A trial count of 0 here stands for every trial, per the test's description.
        assertEquals(0, PrefUtils.getIdentifyNumberOfTrials(context));
        assertEquals(0, PrefUtils.getBuildNumberOfTrials(context));
        assertEquals(0, PrefUtils.getFollowNumberOfTrials(context));
        assertFalse(PrefUtils.isRandomOrder(context));
        assertFalse(PrefUtils.isColorblind(context));
        assertEquals(0, PrefUtils.getIdentifyFieldSize(context));
        assertEquals(3, PrefUtils.getBuildExtraWords(context));
        assertTrue(PrefUtils.isSpeakWordsOnTouch(context));
        assertFalse(PrefUtils.isSpeakWithEmphasis(context));
        assertTrue(PrefUtils.isAutoAdvance(context));
        assertFalse(PrefUtils.isLinksDisabled(context));
        assertEquals("", PrefUtils.getEmailResultsTo(context));
        assertEquals(50, PrefUtils.getSpeechRate(context));
        // The stored rate of 50 is turned into the engine's rate of 0.51, compared within 1e-6
        // because it is a float.
        assertEquals(0.51f, PrefUtils.calculateSpeechRate(context), 1e-6);
    }

    /** Radio ids in, values 0..2 and the same ids out; an id of no mode button changes nothing. */
    @Test
    public void modeValuesFollowTheRadioIds() {
        // With nothing stored, both modes read as Listen, whether asked for as a value or as a
        // radio id.
        assertEquals(PrefUtils.MODE_LISTEN, PrefUtils.getIdentifyModeValue(context));
        assertEquals(R.id.mode_listen, PrefUtils.getFollowModeId(context));

        // The setters take radio ids, and both getters convert back, so the value and the id
        // agree.
        PrefUtils.setIdentifyModeValue(context, R.id.mode_both);
        PrefUtils.setFollowModeValue(context, R.id.mode_read);
        assertEquals(PrefUtils.MODE_BOTH, PrefUtils.getIdentifyModeValue(context));
        assertEquals(R.id.mode_both, PrefUtils.getIdentifyModeId(context));
        assertEquals(PrefUtils.MODE_READ, PrefUtils.getFollowModeValue(context));
        assertEquals(R.id.mode_read, PrefUtils.getFollowModeId(context));

        // Neither -1 nor the switcher group's own id names a mode button, so the values set above
        // stay.
        PrefUtils.setIdentifyModeValue(context, -1);
        PrefUtils.setFollowModeValue(context, R.id.identify_mode_switcher);
        assertEquals(PrefUtils.MODE_BOTH, PrefUtils.getIdentifyModeValue(context));
        assertEquals(PrefUtils.MODE_READ, PrefUtils.getFollowModeValue(context));
    }
}
