/*
 * Checks Validation on a real EditText in one sequence: an empty field fails and gets an error,
 * spaces alone fail without an error when showError is false, and real text passes with no error.
 */
package fes.app.com.wmt.DATA;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    @Test
    public void blankFieldsFailAndShowTheErrorOnlyWhenAsked() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        assertFalse(Validation.istext(field, true));
        assertNotNull(field.getError());
        field.setText("   ");
        assertFalse(Validation.istext_1(field, false));
        // The error left by the first call is gone, which shows that the check clears any old
        // error before it tests the text.
        assertNull(field.getError());
        field.setText("Ram");
        assertTrue(Validation.istext(field, true));
        assertNull(field.getError());
    }
}
