/*
 * Tests the form-type chooser: clicking each of the three radio buttons must set the result to
 * RESULT_OK with that button's label in the checked_form extra. The buttons and expected labels
 * are parallel arrays, checked in turn on the same activity, so each click replaces the previous
 * result.
 */
package fes.app.com.wmt.pointline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fes.app.com.wmt.R;

@RunWith(RobolectricTestRunner.class)
public class Activity_choose_formTest {

    @Test
    public void eachRadioButtonHandsItsChoiceBack() {
        Activity_choose_form screen = Robolectric.buildActivity(Activity_choose_form.class).setup().get();
        int[] buttons = {R.id.cfr_radio, R.id.habitat_radio, R.id.ifr_radio};
        String[] choices = {"CFR", "Habitat Rights", "IFR"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals(choices[i], shadowOf(screen).getResultIntent().getStringExtra("checked_form"));
        }
    }
}
