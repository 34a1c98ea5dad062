/*
 * Tests the spinner adapter that puts a hint row in front of a wrapped adapter's items. With two
 * items the wrapper reports three rows and shows the hint layout at position 0 with empty text. It
 * returns nothing as the selected item until a real row is chosen. Item positions move down by
 * one, so position 2 is the wrapped adapter's second item, OTHER.
 */
package fes.app.com.wmt.pointline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fes.app.com.wmt.R;

@RunWith(RobolectricTestRunner.class)
public class NothingSelectedSpinnerAdapterTest {

    @Test
    public void hintRowComesFirstAndItemsMoveDownOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayAdapter<String> items = new ArrayAdapter<>(activity, R.layout.dropdown, Arrays.asList("NGO A", "OTHER"));
        NothingSelectedSpinnerAdapter adapter = new NothingSelectedSpinnerAdapter(items, R.layout.nothing_selected_ngo, activity);
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(adapter);

        assertEquals(3, adapter.getCount());
        assertNull(spinner.getSelectedItem());
        assertEquals("", ((TextView) adapter.getView(0, null, spinner)).getText().toString());
        assertEquals("NGO A", ((TextView) adapter.getView(1, null, spinner)).getText().toString());
        spinner.setSelection(2);
        assertEquals("OTHER", spinner.getSelectedItem());
    }
}
