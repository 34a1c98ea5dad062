package fes.app.com.wmt.pointline;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import fes.app.com.wmt.R;

@RunWith(RobolectricTestRunner.class)
public class Activity_choose_formTest {

    @Test
    public void eachRadioButtonSetsItsChoice() {
        Activity_choose_form screen = Robolectric.buildActivity(Activity_choose_form.class).setup().get();
        int[] buttons = {R.id.cfr_radio, R.id.habitat_radio, R.id.ifr_radio};
        String[] choices = {"CFR", "Habitat Rights", "IFR"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertEquals(choices[i], ReflectionHelpers.getField(screen, "checked_form"));
        }
    }
}
