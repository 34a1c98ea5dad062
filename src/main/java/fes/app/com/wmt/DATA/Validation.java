package fes.app.com.wmt.DATA;

import android.widget.EditText;

/**
 * Checks on typed fields.
 */
public class Validation {
    private static final String REQUIRED_MSG = "This field is required";

    // True when the field holds non-blank text; with showError set, an empty field shows its error.
    public static boolean istext(EditText editText, boolean showError) {
        editText.setError(null);
        if (editText.getText().toString().trim().isEmpty()) {
            if (showError) {
                editText.setError(REQUIRED_MSG);
            }
            return false;
        }
        return true;
    }

    // The same check for a TextInputEditText.
    public static boolean istext_1(EditText editText, boolean showError) {
        return istext(editText, showError);
    }
}
