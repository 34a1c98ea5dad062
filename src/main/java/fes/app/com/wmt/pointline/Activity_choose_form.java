package fes.app.com.wmt.pointline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import fes.app.com.wmt.R;

public class Activity_choose_form extends AppCompatActivity {

    private String checked_form;
    boolean checked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_blank);
    }

    /**
     * Handles clicks on the form radio buttons; only a click that leaves the button checked
     * updates the choice, and an unknown view id keeps the previous value.
     */
    public void onRadioButtonClickedform(View view) {
        // Is the button now checked?
        checked = ((RadioButton) view).isChecked();

        if(checked){
            // Check which radio button was clicked
            if (view.getId() == R.id.ifr_radio) {
                // Stores a fixed label, not the view id, so the caller gets the choice as text.
                checked_form = "IFR";
            } else if (view.getId() == R.id.cfr_radio) {
                checked_form = "CFR";
            } else if (view.getId() == R.id.habitat_radio) {
                checked_form = "Habitat Rights";
            }
            setResult(RESULT_OK, new Intent().putExtra("checked_form", checked_form));
        }
    }


}
