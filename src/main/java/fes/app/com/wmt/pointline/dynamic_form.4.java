/*
 * Builds a questionnaire screen at run time, one row per call to ui. Each question record (type,
 * options, ids, condition strings, mandatory mark, saved value) becomes a vertical row whose id is
 * the numeric question id, and the row is appended to the caller's layout. Listeners on each row
 * write answers into the shared map hm, keyed by question id, with apostrophes turned into
 * underscores. They also update the shared validity booleans. Choice rows parse their condition or
 * dependency string to show or hide other rows by id, so those rows must be in the form by the
 * time the user answers, though not when ui is called.
 */
package fes.app.com.wmt.pointline;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import fes.app.com.wmt.Map.Config;
import fes.app.com.wmt.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Activity that hosts the generated form. ui doesn't create the outer layout: the caller passes
 * viewProductLayout and calls ui once per question, and rows appear in call order.
 */
public class dynamic_form extends AppCompatActivity implements DialogInterface.OnClickListener {
    /**
     * Row being built. ui replaces it on every call, so after a run it refers to the last row.
     * Listeners capture the local views they need rather than this field.
     */
    LinearLayout ll;
    /**
     * The image case declares local variables with these same names, so ui itself never assigns
     * these two fields.
     */
    Button  btn_cam;
    ImageView imag_p;

    /**
     * Validity flags shared by every row. date_boolean follows the date row built or picked last,
     * checked4 the last multi-select OK, and flag_number whichever decimal or number field was
     * edited last. With several rows of one kind, each flag holds only the most recent row's
     * state.
     */
    boolean date_boolean;
    boolean  checked4;
    boolean   flag_number;
    /**
     * Answers keyed by question id string. Each listener overwrites its own key, so the map keeps
     * the latest answer per question. Rows whose listeners store nothing (text, decimal, number,
     * date, mobile, checkbox) get no entry from this method.
     */
    HashMap<String, String> hm = new HashMap<>();
    final Context context = this;
     /**
      * flag1 tracks spinner rows, and flag tracks edittext and date rows. Both are overwritten by
      * whichever such row changed last.
      */
     boolean  flag1,flag;
     /**
      * Id of the last image or multi-image question built, because each such row overwrites it.
      */
     String  photo_question_id;
     /**
      * Id and type of the photo question whose button was clicked last, written just before
      * showInternetDialog1 runs. The multi-image button sets only the id, so the type may still
      * come from an earlier image click.
      */
     private String  question_temp_id,  question_temp_type ;
    /**
     * SELECT statement of the multi-image question clicked last. It is saved only when that
     * question has fewer than two rows in photo_description.
     */
    private String query_for_photos;
    /**
     * Ids of mandatory single-image questions, appended once per row built. Building the same
     * question twice adds its id twice.
     */
    private ArrayList image_array = new ArrayList<>();
    /**
     * Ids of mandatory multi-image questions, filled the same way as image_array but by the
     * multi-image case.
     */
    private ArrayList<String> mi_array =new ArrayList<>();

    /**
     * Builds the row for one question. que_id must parse as an int: the row, its label and its
     * input all take it as their id. A non-numeric id throws NumberFormatException out of ui
     * before anything is attached. options holds '#'-separated choices for radio, checkbox and
     * multi-select, or the input kind for edittext. item_options holds '#'-separated option ids
     * that Config turns into labels. mode 4 with a non-empty saved_value prefills edittext,
     * decimal and spinner rows. extra_value_5 and extra_value_7 aren't read here.
     */
    public void ui(final String type, final String options, final String item_options, final String question, final String que_id, final String dependency, LinearLayout viewProductLayout, LinearLayout.LayoutParams params, String extra_value_5,
                   final String condition , String extra_value_7, final String hint, final String mandatory, String saved_value, int mode){
        // Every case puts its views into this vertical row. Because the row carries the question
        // id, a search of the form by that id reaches the row before any of its children, and the
        // show/hide logic depends on that.
        ll  = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setId(Integer.parseInt(que_id));
        LinearLayout.LayoutParams  params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // params1 gives the inputs it is applied to a 10 px margin above and below. The row itself
        // is attached with the caller's params.
        params1.setMargins(0, 10 , 0, 10);
        // Most cases share one label pattern. With an empty hint the label sits alone in the row.
        // Otherwise it shares a horizontal strip with an info icon whose click passes hint to
        // showInternetDialog. A mandatory string of exactly "1" adds a trailing " *" to the label
        // text.
        switch(type)
        {
            // text rows show a floating-hint field with a plain-text keyboard. No watcher is
            // attached in this case, so typed text reaches neither hm nor any flag.
            case "text":
                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                final ImageView text_iv = new ImageView(this);
                final TextView questionView;
                if(hint.equals(""))
                {
                    questionView = new TextView(this);
                    questionView.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView.setId(Integer.parseInt(que_id));
                    questionView.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView.setText(question+" *");
                    }
                    else
                    {
                        questionView.setText(question);
                    }
                    ll.addView(questionView);
                }
                else
                {
                    // The second setLayoutParams replaces the first, so the strip ends with full
                    // width and height and weight 1. The label inside gets weight 0.1 and the icon
                    // 0.9.
                    LinearLayout ll_question_hint = new LinearLayout(context);
                    ll_question_hint.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    questionView = new TextView(this);
                    questionView.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView.setId(Integer.parseInt(que_id));
                    questionView.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView.setText(question+" *");
                    }
                    else
                    {
                        questionView.setText(question);
                    }
                    questionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.1f));

                    text_iv.setBackgroundResource(R.drawable.i_ic);
                    text_iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f));
                    text_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint.addView(questionView);
                    ll_question_hint.addView(text_iv);
                    ll.addView(ll_question_hint);

                }

                // The text_input_layout resource must contain a TextInputEditText with id
                // editText. The label is hidden and its text, star included, becomes the floating
                // hint, so the question is shown inside the field until it gains focus.
                final TextInputLayout input_et1 = (TextInputLayout) LayoutInflater.from(this).inflate(R.layout.text_input_layout,null);
                questionView.setVisibility(View.GONE);
                input_et1.setHint(questionView.getText());
                final TextInputEditText text = input_et1.findViewById(R.id.editText);
                final TextView customOptionsName = questionView;
                // The question label is only shown while the field has focus; otherwise the hint shows it
                text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if(hasFocus)
                        {
                            customOptionsName.setVisibility(View.VISIBLE);
                            // The icon copies the label's visibility. It starts visible, but after
                            // the first focus change it shows and hides together with the label.
                            text_iv.setVisibility(customOptionsName.getVisibility());
                            input_et1.setHintEnabled(false);
                        }

                        else
                        {
                            customOptionsName.setVisibility(View.GONE);
                            text_iv.setVisibility(customOptionsName.getVisibility());
                            input_et1.setHintEnabled(true);
                        }
                    }
                });

                // The edit text also takes the question id, so row, label and field share one id.
                // Lookups by that id from the form find the row first, because the row is searched
                // before its children.
                text.setId(Integer.parseInt(que_id));
                text.setInputType(InputType.TYPE_CLASS_TEXT);
                ll.addView(input_et1);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;

            // edittext rows differ from text rows in three ways: a saved-value prefill, a keyboard
            // chosen from options, and a watcher that validates and stores the answer and reveals
            // dependent rows.
            case "edittext":
                final ImageView edittext_iv = new ImageView(this);
                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                final TextView questionView1;
                if(hint.equals(""))
                {
                    questionView1 = new TextView(this);
                    questionView1.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView1.setId(Integer.parseInt(que_id));
                    questionView1.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView1.setText(question+" *");
                    }
                    else
                    {
                        questionView1.setText(question);
                    }
                    ll.addView(questionView1);
                }
                else
                {
                    LinearLayout ll_question_hint_edit = new LinearLayout(context);
                    ll_question_hint_edit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_edit.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_edit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    questionView1 = new TextView(this);
                    questionView1.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView1.setId(Integer.parseInt(que_id));
                    questionView1.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView1.setText(question+" *");
                    }
                    else
                    {
                        questionView1.setText(question);
                    }
                    questionView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    edittext_iv.setBackgroundResource(R.drawable.i_ic);
                    edittext_iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f));
                    edittext_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_edit.addView(questionView1);
                    ll_question_hint_edit.addView(edittext_iv);
                    ll.addView(ll_question_hint_edit);

                }
                final TextInputLayout input_et = (TextInputLayout) LayoutInflater.from(this).inflate(R.layout.text_input_layout,null);
                questionView1.setVisibility(View.GONE);
                input_et.setHint(questionView1.getText());
                final TextInputEditText et = input_et.findViewById(R.id.editText);
                final TextView customOptionsName_edit = questionView1;
                et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if(hasFocus)
                        {
                            customOptionsName_edit.setVisibility(View.VISIBLE);
                            edittext_iv.setVisibility(customOptionsName_edit.getVisibility());
                            input_et.setHintEnabled(false);
                        }

                        else
                        {
                            customOptionsName_edit.setVisibility(View.GONE);
                            edittext_iv.setVisibility(customOptionsName_edit.getVisibility());
                            input_et.setHintEnabled(true);
                        }
                    }
                });
                // The prefill happens before the watcher is attached further down, so a restored
                // value doesn't trigger it. hm, flag and the dependent rows stay unchanged until
                // the user edits the field.
                if(mode==4)
                {
                    if(!saved_value.equals("")) {
                        et.setText(saved_value);
                    }
                }
                et.setId(Integer.parseInt(que_id));
                // options picks the keyboard: number, text, mobile or number_decimal. Any other
                // value leaves whatever input type the layout resource set.
                switch (options) {
                    case "number":
                        et.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case "text":
                        et.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case "mobile":
                        et.setInputType(InputType.TYPE_CLASS_PHONE);
                        break;
                    case "number_decimal":
                        et.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        break;
                }
                // The field is added with params1, giving it the 10 px vertical margins. Unlike
                // the text, decimal and number rows, this row doesn't get setMargins.
                ll.addView(input_et,params1);
                viewProductLayout.addView(ll,params);
                et.addTextChangedListener(new TextWatcher() {
                    boolean ret=true;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs after every edit. A mandatory field with an empty value shows
                        // "Value required" and clears flag; any other value clears the error and
                        // sets flag. Non-mandatory fields always set flag, whatever they hold.
                        String value = et.getText().toString();
                        if(mandatory.equals("1")) {
                            if (!value.equals("")) {
                                et.setError(null);
                                flag = true;
                            } else {
                                et.setError("Value required");
                                flag = false;
                            }
                        } else {
                            flag=true;
                        }
                        String temp1 =  et.getText().toString();
                        // The replacement "\\_" is a regex-escaped underscore, so every apostrophe
                        // becomes '_' and "it's" is stored as "it_s". The value is stored even
                        // when empty, so clearing the field leaves an empty entry under que_id
                        // rather than removing the key.
                        temp1	=    temp1.replaceAll("'","\\_");
                        hm.put(que_id, temp1);
                        // Any input reveals the dependent questions listed in "dependency"
                        try{
                            ArrayList<String> dependency1 = new ArrayList<>();
                            // dependency is split on the literal word delimit. "14delimit15" shows
                            // rows 14 and 15 on every edit, even one that empties the field, and
                            // this watcher never hides them again. An empty dependency yields a
                            // single empty id whose parse fails and lands in the catch.
                            dependency1.addAll(Arrays.asList(dependency.split("delimit")));
                            int con_size = dependency1.size();

                            for(int p=0; p<con_size; p++){
                                String selected_condition = dependency1.get(p);
                                // The outer lookup searches the form for the first view with that
                                // id. That view is the target row, since a view matches its own id
                                // before its children are searched. The inner lookup on that row
                                // returns the row itself, so the whole row changes visibility. If
                                // no row has the id, the first lookup returns null and the catch
                                // below reports it.
                                viewProductLayout.findViewById(Integer.parseInt(selected_condition)).findViewById(Integer.parseInt(selected_condition)).setVisibility(View.VISIBLE);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;

            // decimal rows are built like edittext rows, but the keyboard is fixed to signed
            // decimal and the watcher only updates flag_number. The typed value isn't put in hm,
            // and no rows are revealed.
            case "decimal":
                final ImageView decimal_iv = new ImageView(this);
                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                final TextView questionView2;
                if(hint.equals(""))
                {
                    questionView2 = new TextView(this);
                    questionView2.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView2.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView2.setId(Integer.parseInt(que_id));
                    questionView2.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView2.setText(question+" *");
                    }
                    else
                    {
                        questionView2.setText(question);
                    }
                    ll.addView(questionView2);
                }
                else
                {
                    LinearLayout ll_question_hint_decimal = new LinearLayout(context);
                    ll_question_hint_decimal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_decimal.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_decimal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    questionView2 = new TextView(this);
                    questionView2.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView2.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView2.setId(Integer.parseInt(que_id));
                    questionView2.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView2.setText(question+" *");
                    }
                    else
                    {
                        questionView2.setText(question);
                    }
                    questionView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    decimal_iv.setBackgroundResource(R.drawable.i_ic);
                    decimal_iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f));
                    decimal_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_decimal.addView(questionView2);
                    ll_question_hint_decimal.addView(decimal_iv);
                    ll.addView(ll_question_hint_decimal);

                }
                final TextInputLayout input_number1 = (TextInputLayout) LayoutInflater.from(this).inflate(R.layout.text_input_layout,null);
                questionView2.setVisibility(View.GONE);
                input_number1.setHint(questionView2.getText());
                final TextInputEditText et_number1 = input_number1.findViewById(R.id.editText);
                final TextView customOptionsName_decimal = questionView2;
                et_number1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if(hasFocus)
                        {
                            customOptionsName_decimal.setVisibility(View.VISIBLE);
                            decimal_iv.setVisibility(customOptionsName_decimal.getVisibility());
                            input_number1.setHintEnabled(false);
                        }

                        else
                        {
                            customOptionsName_decimal.setVisibility(View.GONE);
                            decimal_iv.setVisibility(customOptionsName_decimal.getVisibility());
                            input_number1.setHintEnabled(true);
                        }
                    }
                });
                if(mode==4)
                {
                    if(!saved_value.equals("")) {
                        et_number1.setText(saved_value);
                    }
                }
                et_number1.setId(Integer.parseInt(que_id));
                // The combined flags accept digits with an optional leading sign and decimal
                // point, so an entry such as -3.5 can be typed.
                et_number1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                ll.addView(input_number1,params1);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                et_number1.addTextChangedListener(new TextWatcher() {
                    boolean ret=true;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String value = et_number1.getText().toString();
                        // flag_number is shared with every number and decimal row. Whichever of
                        // them was edited last decides its value, so an empty mandatory field can
                        // be masked by a later edit elsewhere.
                        if(mandatory.equals("1")) {
                            if (!value.equals("")) {
                                et_number1.setError(null);
                                flag_number = true;
                            } else {
                                et_number1.setError("Value required");
                                flag_number = false;
                            }
                        } else {
                            flag_number=true;
                        }
                    }
                });
                break;
            // number rows match decimal rows, including the shared flag_number, except that they
            // have no saved-value prefill and accept plain digits only.
            case "number":
                final ImageView number_iv = new ImageView(this);
                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                final TextView questionView3;
                if(hint.equals(""))
                {
                    questionView3 = new TextView(this);
                    questionView3.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView3.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView3.setId(Integer.parseInt(que_id));
                    questionView3.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView3.setText(question+" *");
                    }
                    else
                    {
                        questionView3.setText(question);
                    }
                    ll.addView(questionView3);
                }
                else
                {
                    LinearLayout ll_question_hint_number = new LinearLayout(context);
                    ll_question_hint_number.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_number.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_number.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    questionView3 = new TextView(this);
                    questionView3.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView3.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView3.setId(Integer.parseInt(que_id));
                    questionView3.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView3.setText(question+" *");
                    }
                    else
                    {
                        questionView3.setText(question);
                    }
                    questionView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    number_iv.setBackgroundResource(R.drawable.i_ic);
                    number_iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f));
                    number_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_number.addView(questionView3);
                    ll_question_hint_number.addView(number_iv);
                    ll.addView(ll_question_hint_number);

                }
                final TextInputLayout input_number = (TextInputLayout) LayoutInflater.from(this).inflate(R.layout.text_input_layout,null);
                questionView3.setVisibility(View.GONE);
                input_number.setHint(questionView3.getText());
                final TextInputEditText et_number = input_number.findViewById(R.id.editText);
                final TextView customOptionsName_number = questionView3;
                et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if(hasFocus)
                        {
                            customOptionsName_number.setVisibility(View.VISIBLE);
                            number_iv.setVisibility(customOptionsName_number.getVisibility());
                            input_number.setHintEnabled(false);
                        }

                        else
                        {
                            customOptionsName_number.setVisibility(View.GONE);
                            number_iv.setVisibility(customOptionsName_number.getVisibility());
                            input_number.setHintEnabled(true);
                        }
                    }
                });
                et_number.setId(Integer.parseInt(que_id));

                et_number.setInputType(InputType.TYPE_CLASS_NUMBER);

                ll.addView(input_number,params1);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                et_number.addTextChangedListener(new TextWatcher() {
                    boolean ret=true;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String value = et_number.getText().toString();
                        if(mandatory.equals("1")) {
                            if (!value.equals("")) {
                                et_number.setError(null);
                                flag_number = true;
                            } else {
                                et_number.setError("Value required");
                                flag_number = false;
                            }
                        } else {
                            flag_number=true;
                        }
                    }
                });
                break;

            // radio rows build one RadioButton per '#'-separated entry of options and store the
            // chosen button's text. The selection can also show or hide other rows according to
            // condition or dependency.
            case "radio":
                ll.setId(Integer.parseInt(que_id));
                if(hint.equals(""))
                {
                    final TextView questionView4 = new TextView(this);
                    questionView4.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView4.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView4.setId(Integer.parseInt(que_id));
                    questionView4.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView4.setText(question+" *");
                    }
                    else
                    {
                        questionView4.setText(question);
                    }
                    ll.addView(questionView4);
                }
                else
                {
                    LinearLayout ll_question_hint_radio = new LinearLayout(context);
                    ll_question_hint_radio.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_radio.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_radio.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    final TextView questionView5 = new TextView(this);
                    questionView5.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView5.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView5.setId(Integer.parseInt(que_id));
                    questionView5.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView5.setText(question+" *");
                    }
                    else
                    {
                        questionView5.setText(question);
                    }
                    questionView5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    final ImageView info_iv = new ImageView(context);
                    info_iv.setBackgroundResource(R.drawable.i_ic);
                    LinearLayout.LayoutParams params_info_icon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f);
                    info_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_radio.addView(questionView5);
                    ll_question_hint_radio.addView(info_iv);
                    ll.addView(ll_question_hint_radio);

                }
                RadioGroup radiogroup = new RadioGroup(this);
                radiogroup.setId(Integer.parseInt(que_id));
                // An empty options leaves the group without buttons or a listener, so the row
                // shows only its label. "Red#Green#Blue" gives three buttons in that order, each
                // added with params1.
                if (options.toString().length() != 0) {
                    List<String> elephantList = Arrays.asList(options.split("#"));
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.addAll(elephantList);
                    int j = arrayList.size();
                    for (int i = 0; i < j; i++) {
                        RadioButton radioButton = new RadioButton(this);
                        radioButton.setText(arrayList.get(i));
                        radioButton.setTextSize(25);
                        radiogroup.addView(radioButton,params1);
                    }
                    radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // The checked id is read back from the group, and the button is looked
                            // up inside that group. The button's text is both the value compared
                            // against the conditions and the answer stored at the end.
                            int selectedId = group.getCheckedRadioButtonId();
                            RadioButton radioButton = group.findViewById(selectedId);
                            String selected_option = radioButton.getText().toString();
                            try {
                                // "dependency" holds "option,id[delimit id...]" entries separated by "/"
                                if(condition.contains("delimit")) {
                                    ArrayList<String> dependency1 = new ArrayList<>();
                                    // Which branch runs depends on condition containing the word
                                    // delimit, while the entries themselves are read from
                                    // dependency.
                                    dependency1.addAll(Arrays.asList(dependency.split("/")));

                                    int con_size = dependency1.size();
                                    // Example: with dependency "Yes,12delimit13/No,14" and Yes
                                    // chosen, the first entry shows rows 12 and 13 and the second
                                    // hides row 14; choosing No reverses both. An entry without a
                                    // comma makes split[1] throw, and the catch skips the
                                    // remaining entries.
                                    for(int p=0; p<con_size; p++){
                                        String individual_data = dependency1.get(p);
                                        String[] split = individual_data.split(",");
                                        String selected_condition = split[0];
                                        ArrayList<String> con_data = new ArrayList<>();
                                        if(split[1].contains("delimit")) {
                                            con_data.addAll(Arrays.asList(split[1].split("delimit")));
                                            if (selected_option.equals(selected_condition)) {
                                                for(int q=0; q< con_data.size(); q++) {
                                                    String id = con_data.get(q);
                                                    viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                                }
                                            }
                                            else {
                                                for(int q=0; q< con_data.size(); q++) {
                                                    String id = con_data.get(q);
                                                    viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        else {
                                            String id = split[1];
                                            if (selected_option.equals(selected_condition)) {
                                                viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                            }
                                            else {
                                                viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }

                                else {
                                    // "condition" is "id#option"
                                    String[] split = condition.split("#");
                                    String id = split[0];
                                    // With condition "12#Yes", choosing Yes shows row 12 and any
                                    // other choice hides it. A condition without '#' makes
                                    // split[1] go out of range, so no row changes.
                                    if (selected_option.equals(split[1])) {
                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                    }
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }

                            // Storing runs after the try, so a failed lookup or a malformed
                            // condition doesn't stop the choice from being recorded. Apostrophes
                            // become underscores here as in the edittext rows.
                            selected_option	=  selected_option.replaceAll("'","\\_");
                            hm.put(que_id, selected_option);
                        }
                    });
                }
                // Radio, section and label rows get the border_for_forms background. The group is
                // added with params1 and then given a 10 px bottom margin through setMargins.
                ll.setBackgroundResource(R.drawable.border_for_forms);
                ll.addView(radiogroup,params1);
                setMargins(radiogroup,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;

            // yesno rows take their button labels from item_options ids, each passed to
            // Config.getLabelByToolReferenceID with the kind "Option". Conditions are compared
            // against these displayed labels.
            case "yesno":
                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                if(hint.equals(""))
                {
                    final TextView questionView15 = new TextView(this);
                    questionView15.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView15.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView15.setId(Integer.parseInt(que_id));
                    questionView15.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView15.setText(question+" *");
                    }
                    else
                    {
                        questionView15.setText(question);
                    }
                    ll.addView(questionView15);
                }
                else
                {
                    LinearLayout ll_question_hint_yesno = new LinearLayout(context);
                    ll_question_hint_yesno.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_yesno.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_yesno.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    final TextView questionView16 = new TextView(this);
                    questionView16.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView16.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView16.setId(Integer.parseInt(que_id));
                    questionView16.setBackgroundColor(Color.WHITE);
                    questionView16.setText(question);
                    questionView16.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    final ImageView yesno_iv = new ImageView(context);
                    yesno_iv.setBackgroundResource(R.drawable.i_ic);
                    LinearLayout.LayoutParams params_yesno = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f);
                    yesno_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_yesno.addView(questionView16);
                    ll_question_hint_yesno.addView(yesno_iv);
                    ll.addView(ll_question_hint_yesno);

                }
                RadioGroup radiogroup_yesno = new RadioGroup(this);
                radiogroup_yesno.setId(Integer.parseInt(que_id));
                // The guard tests a constant non-empty string, so buttons and listener are built
                // whenever this case runs. An empty item_options still passes one empty id to the
                // label lookup, giving one button.
                if ("Yes#No".length() != 0) {
                    List<String> yesno_items_id = Arrays.asList(item_options.split("#"));
                    ArrayList<String> yesno_items = new ArrayList<>();
                    for (int i = 0; i < yesno_items_id.size(); i++) {
                        yesno_items.add(Config.getLabelByToolReferenceID(this, yesno_items_id.get(i), "Option"));
                    }
                    ArrayList<String> yesno_list = new ArrayList<>();
                    yesno_list.addAll(yesno_items);
                    int yesno_count = yesno_list.size();
                    for (int i = 0; i < yesno_count; i++) {
                        RadioButton radioButton = new RadioButton(this);
                        radioButton.setText(yesno_list.get(i));
                        radioButton.setTextSize(25);
                        radiogroup_yesno.addView(radioButton,params1);
                    }
                    radiogroup_yesno.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            int selectedId = group.getCheckedRadioButtonId();
                            RadioButton radioButton = group.findViewById(selectedId);
                            String selected_option = radioButton.getText().toString();
                            String[] split = new String[0];
                            try {
                                // "id1,id2#option" toggles several questions together
                                if(condition.contains(",")) {
                                    String[] condition_data = condition.split("#");
                                    String ids = condition_data[0];
                                    String value = condition_data[1];
                                    ArrayList<String> id_list = new ArrayList<>();
                                    id_list.addAll(Arrays.asList(ids.split(",")));
                                    // Example: condition "12,13#Yes" shows rows 12 and 13 when the
                                    // chosen label equals Yes and hides both otherwise. The outer
                                    // loop repeats the same pass once per id, which leaves the
                                    // same end state.
                                    for(int p=0; p< id_list.size(); p++) {
                                        if (selected_option.equals(value)) {
                                            for(int q=0; q< id_list.size(); q++) {
                                                String section_id = id_list.get(q);
                                                viewProductLayout.findViewById(Integer.parseInt(section_id)).findViewById(Integer.parseInt(section_id)).setVisibility(View.VISIBLE);
                                            }
                                        }
                                        else {
                                            for(int q=0; q< id_list.size(); q++) {
                                                String section_id = id_list.get(q);
                                                viewProductLayout.findViewById(Integer.parseInt(section_id)).findViewById(Integer.parseInt(section_id)).setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                                else {
                                    // A single target uses "id#label". A condition without '#'
                                    // leaves split with one element, so split[1] is out of range;
                                    // the outer catch reports it and the answer is still stored
                                    // below.
                                    try {
                                        split = condition.split("#");
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String id = split[0];
                                    if (selected_option.equals(split[1])) {
                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                    }
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }

                            selected_option	=  selected_option.replaceAll("'","\\_");
                            hm.put(que_id, selected_option);
                        }
                    });
                }
                setMargins(radiogroup_yesno,0,0,0,10);
                ll.addView(radiogroup_yesno,params1);
                viewProductLayout.addView(ll,params);
                break;

            // checkbox rows show the label and one CheckBox per '#'-separated option, so "A#B"
            // gives two boxes. There is no hint icon and no listener, so checked boxes aren't
            // written to hm or to any flag here.
            case "checkbox":
                final TextView questionView17 = new TextView(this);
                questionView17.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                questionView17.setTextColor(getResources().getColor(R.color.colorPrimary));
                questionView17.setId(Integer.parseInt(que_id));
                questionView17.setBackgroundColor(Color.WHITE);
                if(mandatory.equals("1"))
                {
                    questionView17.setText(question+" *");
                }
                else
                {
                    questionView17.setText(question);
                }
                ll.addView(questionView17);
                List<String> checkbox_options = Arrays.asList(options.split("#"));
                ArrayList<String> checkbox_list = new ArrayList<>();
                checkbox_list.addAll(checkbox_options);
                int checkbox_count = checkbox_list.size();
                for (int i = 0; i < checkbox_count; i++) {
                    CheckBox checkBox = new CheckBox(this);
                    checkBox.setText(String.valueOf(checkbox_list.get(i)));
                    checkBox.setTextSize(25);
                    ll.addView(checkBox);
                }
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;

            // multi-select rows show a tappable "Select Answer" text. Tapping it opens a
            // multi-choice dialog over the '#'-separated options, and the checked items are stored
            // joined with commas.
            case "multi-select":
                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                if(hint.equals(""))
                {
                    final TextView questionView6 = new TextView(this);
                    questionView6.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView6.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView6.setId(Integer.parseInt(que_id));
                    questionView6.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView6.setText(question+" *");
                    }
                    else
                    {
                        questionView6.setText(question);
                    }
                    ll.addView(questionView6);
                }
                else
                {

                    LinearLayout ll_question_hint_multiselect = new LinearLayout(context);
                    ll_question_hint_multiselect.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_multiselect.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_multiselect.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    final TextView questionView7 = new TextView(this);
                    questionView7.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView7.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView7.setId(Integer.parseInt(que_id));
                    questionView7.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView7.setText(question+" *");
                    }
                    else
                    {
                        questionView7.setText(question);
                    }
                    questionView7.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    final ImageView multiselect_iv = new ImageView(context);
                    multiselect_iv.setBackgroundResource(R.drawable.i_ic);
                    LinearLayout.LayoutParams params_multiselect = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f);
                    multiselect_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_multiselect.addView(questionView7);
                    ll_question_hint_multiselect.addView(multiselect_iv);
                    ll.addView(ll_question_hint_multiselect);

                }

                final RelativeLayout homeSearchRadioButton_tv = new RelativeLayout(this);
                final TextView tv = new TextView(this);
                tv.setTop(10);
                tv.setText("Select Answer");
                tv.setTextSize(25);
                homeSearchRadioButton_tv.addView(tv,params1);
                // The options array is split once, when the row is built, and reused by every
                // dialog opened from this row.
                final String[] array = options.split("#");
                homeSearchRadioButton_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(dynamic_form.this);
                        builder.setTitle(question);
                        // A fresh all-false array is passed on each open, so earlier choices
                        // aren't pre-checked. The item listener is empty, and the list view's own
                        // checked state is what the OK handler reads.
                        builder.setMultiChoiceItems(array, new boolean[array.length], new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            }
                        });
                        // OK is the negative button and Cancel the positive one. Only the OK
                        // handler reads the selection.
                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ListView list = ((AlertDialog) dialog).getListView();
                                final StringBuilder result = new StringBuilder();
                                // Both branches join the checked items in list order with commas.
                                // With options "A#B#C" and A and C checked, the result is "A,C";
                                // with nothing checked it is empty.
                                if (list.isItemChecked(list.getCount() - 1)) {
                                    for (int i = 0; i < list.getCount(); i++) {
                                        if (list.isItemChecked(i)) {
                                            if (result.length() > 0)
                                                result.append(",");
                                            result.append(list.getItemAtPosition(i));
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < list.getCount(); i++) {
                                        if (list.isItemChecked(i)) {
                                            if (result.length() > 0)
                                                result.append(",");
                                            result.append(list.getItemAtPosition(i));
                                        }
                                    }
                                }
                                // An empty selection restores "Select Answer" and leaves any
                                // earlier hm entry in place. It clears checked4 only when the row
                                // is mandatory.
                                if(mandatory.equals("1"))
                                {
                                    if (result.toString().trim().equals("")) {
                                        tv.setText("Select Answer");
                                        result.setLength(0);
                                        checked4 = false;
                                    }
                                    else
                                    {
                                        tv.setText(result);
                                        tv.setTextColor(Color.BLACK);
                                        result.toString().replaceAll("'","\\_");
                                        hm.put(que_id,result.toString());
                                        checked4 = true;

                                        try {
                                            String multi_select_result = String.valueOf(result);
                                            // Example: condition "12#B" shows row 12 when the
                                            // joined text contains B as a substring, so "A,BC"
                                            // also matches. Any result without it hides row 12. A
                                            // condition without '#' touches no row.
                                            if(condition.contains("#")) {
                                                String[] split = condition.split("#");
                                                String id = split[0];
                                                if(multi_select_result.contains(split[1])) {
                                                    viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                                }
                                                else {
                                                    viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        catch ( Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                else
                                {
                                    if (result.toString().trim().equals("")) {
                                        tv.setText("Select Answer");
                                        result.setLength(0);
                                        checked4 = true;
                                    } else {
                                        tv.setText(result);
                                        tv.setTextColor(Color.BLACK);
                                        // Optional answers have apostrophes turned into
                                        // underscores before being stored under que_id.
                                        String temp =result.toString().replaceAll("'","\\_");
                                        hm.put(que_id,temp.toString());
                                        checked4 = true;

                                        try {
                                            String multi_select_result = String.valueOf(result);
                                            if(condition.contains("#")) {
                                                String[] split = condition.split("#");
                                                String id = split[0];
                                                if(multi_select_result.contains(split[1])) {
                                                    viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                                }
                                                else {
                                                    viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        catch ( Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    // checked4 ends true for any optional answer, whether or not
                                    // anything was checked.
                                    checked4 = true;
                                }

                            }
                        });
                        // Cancel only resets the shown text. hm and checked4 keep the values from
                        // the last OK, so a stored answer stays even though the row reads "Select
                        // Answer".
                        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv.setText("Select Answer");
                            }
                        });
                        //create and show the alert dialog
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
                ll.addView(homeSearchRadioButton_tv,params1);
                LinearLayout ll_horizontalaLine = new LinearLayout(context);
                ll_horizontalaLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                ll_horizontalaLine.setBackgroundColor(getResources().getColor(R.color.grey));
                ll.addView(ll_horizontalaLine);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;

            // date rows show the label and an orange "Select date" text. Tapping that text opens a
            // date picker, and the chosen date replaces the text.
            case "date":

                ll.setId(Integer.parseInt(que_id));
                final TextView questionView8 = new TextView(this);
                questionView8.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                questionView8.setTextColor(getResources().getColor(R.color.colorPrimary));
                questionView8.setId(Integer.parseInt(que_id));
                questionView8.setBackgroundColor(Color.WHITE);
                if(mandatory.equals("1"))
                {
                    questionView8.setText(question+" *");
                }
                else
                {
                    questionView8.setText(question);
                }
                ll.addView(questionView8);
                LinearLayout ll_date = new LinearLayout(context);
                ll_date.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                ll_date.setOrientation(LinearLayout.HORIZONTAL);
                ll_date.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                final TextView customOptionsName1;
                customOptionsName1 = new TextView(this);
                customOptionsName1.setTextColor(Color.parseColor("#FFFFFF"));
                customOptionsName1.setId(Integer.parseInt(que_id));
                customOptionsName1.setBackgroundColor(Color.parseColor("#d35400"));
                customOptionsName1.setText("Select date");
                customOptionsName1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                final ImageView date_iv = new ImageView(context);

                setMargins(ll_date,0,10,0,0);

                ll_date.addView(customOptionsName1);
                ll.addView(ll_date);

                // The text was just set to "Select date", so this sets date_boolean false for a
                // mandatory row and true otherwise. The field is shared, so the row built last
                // decides it until a date is picked.
                if(customOptionsName1.getText().toString().equals("Select date") && mandatory.equals("1"))
                {
                    date_boolean= false;
                }
                else
                {
                    date_boolean = true;
                }



                // Each row has its own calendar that keeps its last picked date, so the picker
                // reopens on that date. Before any pick it starts at the date the row was built.
                final Calendar myCalendar = Calendar.getInstance();
                DialogInterface.OnCancelListener dialogInterface = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        customOptionsName1.setText("Select date");
                    }
                };
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Formatting uses dd/MM/yyyy in Locale.US. monthOfYear is zero-based, and
                        // Calendar.MONTH takes it as is, so day 5 with monthOfYear 2 displays as
                        // 05/03 followed by the four-digit year.
                        String myFormat = "dd/MM/yyyy";
                        SimpleDateFormat    sdf = new SimpleDateFormat(myFormat, Locale.US);
                        customOptionsName1.setText(sdf.format(myCalendar.getTime()));
                        date_boolean = true;

                    }

                };
                // A new picker is built on each tap, using the row's listener and the calendar's
                // current year, month and day.
                customOptionsName1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        DatePickerDialog dat = new DatePickerDialog(dynamic_form.this, date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        dat.show();
                    }
                });
                setMargins(ll,0,0,0,10);

                viewProductLayout.addView(ll,params);
                // All three callbacks recompute flag. beforeTextChanged sees the old text and
                // afterTextChanged has the final say, so flag is true once a mandatory row shows a
                // picked date. The date is displayed but not put into hm here.
                customOptionsName1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        if(mandatory.equals("1"))
                        {
                            if (!customOptionsName1.getText().toString().equals("Select date"))
                            {
                                flag = true;

                            }
                            else
                            {
                                flag = false;
                            }
                        }
                        else
                        {
                            flag=true;
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(mandatory.equals("1"))
                        {
                            if (!customOptionsName1.getText().toString().equals("Select date"))
                            {
                                flag = true;

                            }
                            else
                            {
                                flag = false;
                            }
                        }
                        else
                        {
                            flag=true;
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String value = customOptionsName1.getText().toString();
                        if(mandatory.equals("1"))
                        {
                            if (!customOptionsName1.getText().toString().equals("Select date"))
                            {
                                flag = true;

                            }
                            else
                            {
                                flag = false;
                            }
                        }
                        else
                        {
                            flag=true;
                        }
                    }
                });
                break;

            // mobile rows use a phone keyboard and check the number after each edit. Nothing is
            // stored in hm or in a flag.
            case "mobile":
                ImageView mobile_iv = new ImageView(this);
                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                final TextView questionView9;
                if(hint.equals(""))
                {
                    questionView9 = new TextView(this);
                    questionView9.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView9.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView9.setId(Integer.parseInt(que_id));
                    questionView9.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView9.setText(question+" *");
                    }
                    else
                    {
                        questionView9.setText(question);
                    }
                    ll.addView(questionView9);
                }
                else
                {

                    LinearLayout ll_question_hint_mobile = new LinearLayout(context);
                    ll_question_hint_mobile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_mobile.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_mobile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    questionView9 = new TextView(this);
                    questionView9.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView9.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView9.setId(Integer.parseInt(que_id));
                    questionView9.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView9.setText(question+" *");
                    }
                    else
                    {
                        questionView9.setText(question);
                    }
                    questionView9.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    mobile_iv.setBackgroundResource(R.drawable.i_ic);
                    mobile_iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f));
                    mobile_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_mobile.addView(questionView9);
                    ll_question_hint_mobile.addView(mobile_iv);
                    ll.addView(ll_question_hint_mobile);

                }
                final TextInputLayout input_mobile = (TextInputLayout) LayoutInflater.from(this).inflate(R.layout.text_input_layout,null);
                questionView9.setVisibility(View.GONE);
                input_mobile.setHint(questionView9.getText());
                final TextInputEditText et_mobile = input_mobile.findViewById(R.id.editText);
                final TextView customOptionsName_mobile = questionView9;
                et_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if(hasFocus)
                        {
                            customOptionsName_mobile.setVisibility(View.VISIBLE);
                            mobile_iv.setVisibility(customOptionsName_mobile.getVisibility());
                            input_mobile.setHintEnabled(false);
                        }

                        else
                        {
                            customOptionsName_mobile.setVisibility(View.GONE);
                            mobile_iv.setVisibility(customOptionsName_mobile.getVisibility());
                            input_mobile.setHintEnabled(true);
                        }
                    }
                });
                et_mobile.setId(Integer.parseInt(que_id));
                et_mobile.setInputType(InputType.TYPE_CLASS_PHONE);
                ll.addView(input_mobile,params1);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                et_mobile.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Ten digits, not starting with 0 or 1
                        if(!et_mobile.getText().toString().matches("^[2-9]{1}[0-9]{1}[0-9]{8}$")){
                            // Example: "9876543210" passes, while "1234567890" or any partial
                            // entry fails. On failure the error is set and focus is pulled back to
                            // the field, after every edit until the pattern matches.
                            et_mobile.setError("Enter Valid Number");
                            et_mobile.requestFocus();
                        }
                    }
                });
                break;
            // section and label rows show only the question text, on the secondPrimary background
            // inside a bordered row. They take no input and store nothing.
            case "section":
                ll.setId(Integer.parseInt(que_id));
                final TextView questionView10  = new TextView(this);
                questionView10.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                questionView10.setTextColor(getResources().getColor(R.color.colorPrimary));
                questionView10.setId(Integer.parseInt(que_id));
                questionView10.setBackgroundColor(getResources().getColor(R.color.secondPrimary));
                questionView10.setGravity(4);
                if(mandatory.equals("1"))
                {
                    questionView10.setText(question+" *");
                }
                else
                {
                    questionView10.setText(question);
                }
                ll.setBackgroundResource(R.drawable.border_for_forms);
                ll.addView(questionView10);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;
            case "label":
                ll.setId(Integer.parseInt(que_id));
                final TextView questionView14  = new TextView(this);
                questionView14.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                questionView14.setTextColor(getResources().getColor(R.color.colorPrimary));
                questionView14.setId(Integer.parseInt(que_id));
                // This later call overrides the primary colour set two lines above, so label text
                // is white.
                questionView14.setTextColor(Color.WHITE);
                questionView14.setBackgroundColor(getResources().getColor(R.color.secondPrimary));
                questionView14.setGravity(4);
                if(mandatory.equals("1"))
                {
                    questionView14.setText(question+" *");
                }
                else
                {
                    questionView14.setText(question);
                }
                ll.setBackgroundResource(R.drawable.border_for_forms);
                ll.addView(questionView14);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;
            // image rows hold the label, a 150 px preview and a button. Only mandatory rows
            // register their id in image_array.
            case "image":
                ll.setId(Integer.parseInt(que_id));
                TextView question_photo_add = new TextView(this);
                question_photo_add.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                question_photo_add.setTextColor(getResources().getColor( R.color.colorPrimary));
                question_photo_add.setId(Integer.parseInt(que_id));
                question_photo_add.setBackgroundColor(Color.WHITE);
                if(mandatory.equals("1"))
                {
                    question_photo_add.setText(question+" *");
                }
                else
                {
                    question_photo_add.setText(question);
                }
                ll.addView(question_photo_add);
                // This local preview shadows the field of the same name and is created with the
                // application context. It is what gets handed to showInternetDialog1 along with
                // the button.
                final ImageView imag_p = new ImageView(this.getApplicationContext());
                imag_p.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,150));
                ll.addView(imag_p);
                photo_question_id =que_id;
                if(mandatory.equals("1"))
                {
                    image_array.add(que_id);
                }
                final MaterialButton btn_cam = (MaterialButton) LayoutInflater.from(this).inflate(R.layout.button_layout,null);
                ll.addView(btn_cam);
                // The button text comes from Config.setBtnText with a reference key. The message
                // passed on click comes from Config.get_Label in the same way.
                Config.setBtnText(this,"L0018328",btn_cam);
                btn_cam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These shared fields are written before showInternetDialog1 runs, so they
                        // name the question whose button was clicked last.
                        question_temp_id = que_id;
                        question_temp_type = type;
                        showInternetDialog1(Config.get_Label(dynamic_form.this,"L0018329"), que_id,imag_p, type,btn_cam);

                    }

                });
                setMargins(btn_cam,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;

            // multi-image rows add a two-column GridView above a 150 px preview and an "Add photo"
            // button. Mandatory ids go into mi_array.
            case "multi-image":
                final GridView gv = new GridView(this.getApplicationContext());
                ll.setId(Integer.parseInt(que_id));
                TextView question_photo_add_multi = new TextView(this);
                question_photo_add_multi.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                question_photo_add_multi.setTextColor(getResources().getColor(R.color.colorPrimary));
                question_photo_add_multi.setId(Integer.parseInt(que_id));
                question_photo_add_multi.setBackgroundColor(Color.WHITE);
                if(mandatory.equals("1")) {
                    question_photo_add_multi.setText(question+" *");
                    mi_array.add(que_id);
                    System.out.println(mi_array.toString() + "added to multiarray");
                } else {
                    question_photo_add_multi.setText(question);
                }

                ll.addView(question_photo_add_multi);
                gv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                gv.setNumColumns(2);
                try {
                    ll.addView(gv);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                photo_question_id = que_id;
                final ImageView imag_p1 = new ImageView(this.getApplicationContext());
                imag_p1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,150));
                ll.addView(imag_p1);


                final MaterialButton btn_cam1 = (MaterialButton) LayoutInflater.from(this).inflate(R.layout.button_layout,null);
                ll.addView(btn_cam1);
                btn_cam1.setText("Add photo");
                btn_cam1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        question_temp_id = que_id;
                        // Each click opens the app-private database and counts this question's
                        // rows in photo_description with formid 999. With 0 or 1 stored photos
                        // another may be added; with 2 or more the toast is shown instead.
                        SQLiteDatabase mydatabase = openOrCreateDatabase("dynamic_question_fra_tool", MODE_PRIVATE, null);
                        String project2 = "SELECT * FROM photo_description WHERE  formid='" + 999 + "' AND question_id='" + que_id + "'";
                        Cursor c2 = mydatabase.rawQuery(project2, null);
                        // At most two photos per question
                        if(c2.getCount() < 2) {
                            // The query is kept in query_for_photos. The grid, not the preview, is
                            // passed on together with the button.
                            query_for_photos = project2;
                            showInternetDialog1("From where you want to add image?", que_id, gv, type, btn_cam1);
                        } else {
                            Toast.makeText(dynamic_form.this,"You can add two images only!!",Toast.LENGTH_SHORT).show();
                        }
                    }

                });
                setMargins(btn_cam1,0,0,0,10);
                viewProductLayout.addView(ll,params);

                break;
            // signature rows show the label, an optional hint icon and an "Attach signature"
            // button. The button's click calls getsignature with the button, the question id and
            // the mandatory string.
            case "signature":
                ll.setId(Integer.parseInt(que_id));
                if(hint.equals(""))
                {
                    final TextView questionView11 = new TextView(this);
                    questionView11.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView11.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView11.setId(Integer.parseInt(que_id));
                    questionView11.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView11.setText(question+" *");
                    }
                    else
                    {
                        questionView11.setText(question);
                    }
                    ll.addView(questionView11);
                }
                else
                {
                    LinearLayout ll_question_hint_signature = new LinearLayout(context);
                    ll_question_hint_signature.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_signature.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_signature.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    final TextView questionView12 = new TextView(this);
                    questionView12.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView12.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView12.setId(Integer.parseInt(que_id));
                    questionView12.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView12.setText(question+" *");
                    }
                    else
                    {
                        questionView12.setText(question);
                    }
                    questionView12.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    final ImageView signature_iv = new ImageView(context);
                    signature_iv.setBackgroundResource(R.drawable.i_ic);
                    LinearLayout.LayoutParams params_signature = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f);
                    signature_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_signature.addView(questionView12);
                    ll_question_hint_signature.addView(signature_iv);
                    ll.addView(ll_question_hint_signature);

                }
                final Button b = new Button(this);
                b.setId(Integer.parseInt(que_id));
                b.setText("Attach signature");
                // The text has just been set, so the first test fails and the second enables the
                // button.
                if(!(b.getText().equals("Attach signature")))
                {
                    b.setEnabled(false);
                }
                if(b.getText().equals("Attach signature"))
                {
                    b.setEnabled(true);
                }
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getsignature(b, que_id, mandatory);

                    }
                });
                ll.addView(b,params1);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;
            // spinner rows use an AutoCompleteTextView inside a TextInputLayout. Its entries are
            // item_options ids resolved to labels, and the chosen item's English label drives both
            // storage and visibility.
            case "spinner":
                ll.setId(Integer.parseInt(que_id));
                final ImageView spinner_iv = new ImageView(this);

                final TextView questionView13;
                if(hint.equals(""))
                {

                    questionView13 = new TextView(this);
                    questionView13.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView13.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView13.setId(Integer.parseInt(que_id));
                    questionView13.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView13.setText(question+" *");
                    }
                    else
                    {
                        questionView13.setText(question);
                    }
                    ll.addView(questionView13);
                }
                else
                {

                    LinearLayout ll_question_hint_spinner = new LinearLayout(context);
                    ll_question_hint_spinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_spinner.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_spinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));

                    questionView13 = new TextView(this);
                    questionView13.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView13.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView13.setId(Integer.parseInt(que_id));
                    questionView13.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView13.setText(question+" *");
                    }
                    else
                    {
                        questionView13.setText(question);
                    }
                    questionView13.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    spinner_iv.setBackgroundResource(R.drawable.i_ic);
                    spinner_iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f));
                    spinner_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_spinner.addView(questionView13);
                    ll_question_hint_spinner.addView(spinner_iv);
                    ll.addView(ll_question_hint_spinner);

                }


                // items stays parallel to items_id, so position i in the adapter maps back to
                // items_id.get(i) in the click handler.
                List<String> items_id = Arrays.asList(item_options.split("#"));
                ArrayList<String> items = new ArrayList<>();

                for (int i = 0; i < items_id.size(); i++) {
                    items.add(
                            Config.getLabelByToolReferenceID(this,items_id.get(i),"Option")           );
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.dropdown, items);
                adapter.setDropDownViewResource(R.layout.simple_dropdown_item_1line);
                // The autocomplete_textview layout must contain an AutoCompleteTextView with id
                // autoComplete. The label is hidden and becomes the floating hint, as in the text
                // rows.
                final TextInputLayout input_spinner = (TextInputLayout) LayoutInflater.from(this).inflate(R.layout.autocomplete_textview,null);
                questionView13.setVisibility(View.GONE);
                input_spinner.setHint(questionView13.getText());
                final  AutoCompleteTextView spinner = input_spinner.findViewById(R.id.autoComplete);
                final TextView customOptionsName111 = questionView13;
                spinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if(hasFocus)
                        {
                            customOptionsName111.setVisibility(View.VISIBLE);
                            spinner_iv.setVisibility(customOptionsName111.getVisibility());
                            input_spinner.setHintEnabled(false);
                        }

                        else
                        {
                            customOptionsName111.setVisibility(View.GONE);
                            spinner_iv.setVisibility(customOptionsName111.getVisibility());
                            input_spinner.setHintEnabled(true);
                        }
                    }
                });
                spinner.setId(Integer.parseInt(que_id));
                spinner.setBackgroundResource(R.drawable.border_for_spinner);
                spinner.setAdapter(adapter);
                // adapter.getPosition returns -1 for a value not among the labels, which makes the
                // argument 0. The restore doesn't set hm or flag1.
                if(mode==4)
                {
                    if (!saved_value.equals("") && !(saved_value.equals(null))) {
                        spinner.setSelection(adapter.getPosition(saved_value  )+1);
                    }
                }
                spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        try {
                            System.out.println("spinner selected");
                            // Only mandatory rows store anything here: flag1 is set, and hm gets
                            // the answer when the English label isn't empty. Optional rows just
                            // set flag1, so their choice isn't put in hm by this handler.
                            if(mandatory.equals("1"))
                            {
                                if ((spinner != null) && (spinner.getText() != null)) {
                                    String english_label = Config.getEnglishLabelByToolReferenceID(dynamic_form.this,items_id.get(i),"Option");
                                    if(!english_label.equals(""))
                                    {

                                        flag1 = true;
                                        // Stored as "<english label>delimit<option id>"
                                        String temp = english_label;

                                        // Example: the English label "Men's" with option id 7 is
                                        // stored as "Men_sdelimit7".
                                        temp = temp.replaceAll("'","\\_");
                                        temp = temp + "delimit"+items_id.get(i);
                                        hm.put(que_id, temp);

                                    }
                                }
                                else
                                {
                                    flag1=false;
                                }
                            }
                            else
                            {

                                flag1=true;
                            }
                            System.out.println("check 1");
                        }

                        catch(Exception e)
                        {
                            e.printStackTrace();
                            // A failure here returns before the visibility step, so no rows are
                            // toggled for that click.
                            return;
                        }
                        try {
                            System.out.println("check 2");
                            // Conditions are compared against the English label, not the displayed
                            // one, so condition values have to be written as English labels.
                            String size_varient_name  = Config.getEnglishLabelByToolReferenceID(dynamic_form.this,items_id.get(i),"Option");
                            if (condition.contains(",")) {
                                System.out.println("check 3 ,");
                                // Example: condition "12,13#Small" shows rows 12 and 13 when the
                                // English label is Small and hides them otherwise. The outer loop
                                // repeats the same pass once per id.
                                String[] split = condition.split("#");
                                String id = split[0];
                                String value = split[1];


                                List<String> elephantList = Arrays.asList(id.split(","));
                                ArrayList<String> arrayList = new ArrayList<>();
                                arrayList.addAll(elephantList);
                                for(int j=0; j< arrayList.size(); j++) {
                                    if (size_varient_name.equals(value)) {
                                        for(int k=0; k< arrayList.size(); k++) {
                                            String section_id = arrayList.get(k);
                                            viewProductLayout.findViewById(Integer.parseInt(section_id)).findViewById(Integer.parseInt(section_id)).setVisibility(View.VISIBLE);
                                        }
                                    }
                                    else {
                                        for(int k=0; k< arrayList.size(); k++) {
                                            String section_id = arrayList.get(k);
                                            viewProductLayout.findViewById(Integer.parseInt(section_id)).findViewById(Integer.parseInt(section_id)).setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                            else {
                                System.out.println("check 3 delimit"+condition);
                                // Several "id#value" pairs joined by " delimit "
                                if(condition.contains(" delimit ")) {
                                    // Example: condition "12#Small delimit 14#Large" with Large
                                    // chosen hides row 12 and shows row 14. The spaces around
                                    // delimit matter: without them this branch is skipped and the
                                    // string is read as one pair whose value won't match.
                                    ArrayList<String> eleph_data_id = new ArrayList<>(Arrays.asList(condition.split(" delimit ")));
                                    for (int p = 0; p < eleph_data_id.size(); p++) {
                                        String[] split = String.valueOf(eleph_data_id.get(p)).split("#");
                                        String id = split[0];
                                        String eleph_value = split[1];
                                        System.out.println("check id" + id);
                                        System.out.println("check value" + eleph_value);
                                        System.out.println("variant name"+size_varient_name);
                                        ArrayList<String> sectionId = new ArrayList<>(Arrays.asList(id.split("delimit")));
                                        if (size_varient_name.equals(eleph_value)) {
                                            System.out.println("check 3 delimit inside"+size_varient_name+"=="+eleph_value);

                                            viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);

                                        } else {
                                            System.out.println(eleph_value+"check else value" + id);
                                            viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);

                                        }

                                    }
                                }
                                else {
                                    System.out.println("check 3 #");
                                    // Example: condition "12#Small" shows row 12 for Small and
                                    // hides it for anything else. A condition without '#' fails on
                                    // split[1], and the empty catch below drops the error.
                                    String[] split = condition.split("#");
                                    String id = split[0];
                                    String eleph_value = split[1];
                                    ArrayList<String> sectionId = new ArrayList<>(Arrays.asList(id.split("delimit")));
                                    if (size_varient_name.equals(eleph_value)) {
                                        System.out.println(eleph_value+"check if value" + id);
                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);

                                    } else {
                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                    }

                                }
                            }
                        }
                        catch (Exception e){
                        }

                    }
                });

                ll.addView(input_spinner,params1);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;
            // formname and any unrecognised type add nothing. ll is created with the id but never
            // attached to the form.
            case "formname":
            default:
                break;
        }
    }
}
