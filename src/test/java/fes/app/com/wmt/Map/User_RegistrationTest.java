/*
 * Tests the registration screen against LocalServer: the state, district and organisation lists
 * read from the downloaded village database, phone validation, the record posted to
 * /1.0/app-user/create.json and the move to GeoTrace. The pick and pickTyped helpers imitate a
 * dropdown tap by setting the text and calling the item listener directly, so the screen turns a
 * position into an id as it would on a device. Each test counts the posts already recorded and
 * reads the record at that index, since the list may hold earlier records. A last test checks that
 * translation text goes through a file into Multilingual.db intact.
 */
package fes.app.com.wmt.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fes.app.com.wmt.R;
import fes.app.com.wmt.pointline.GeoTrace;
import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class User_RegistrationTest {
    private static final String CREATE = "/1.0/app-user/create.json";

    // What a tap on a dropdown item does: the text, then the item listener.
    private static void pick(AutoCompleteTextView field, String item) {
        // setText with false changes the text without running the filter. The adapter keeps its
        // full list, so getPosition finds the item's place in it.
        field.setText(item, false);
        @SuppressWarnings("unchecked") int position = ((ArrayAdapter<String>) field.getAdapter()).getPosition(item);
        // Parent and view are passed as null and the position doubles as the id, so the listener
        // must work from the position alone.
        field.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    // The same after typing part of the name: the position is the item's place in the filtered list.
    private static void pickTyped(AutoCompleteTextView field, String typed, String item) throws Exception {
        ListAdapter adapter = field.getAdapter();
        ((ArrayAdapter<?>) adapter).getFilter().filter(typed);
        Host.until(() -> adapter.getCount() == 1);
        pick(field, item);
    }

    private static String items(ListAdapter adapter) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are joined with commas and no spaces, for example English,Hindi.
            items.append(i == 0 ? "" : ",").append(adapter.getItem(i));
        }
        return items.toString();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    // The screen with its state list loaded from the downloaded village database.
    private User_Registration open() throws Exception {
        LocalServer.start();
        // Every permission the manifest requests is granted, so no permission request holds up
        // setup.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c2a9e10d4f7b381");
        User_Registration screen = Robolectric.buildActivity(User_Registration.class).setup().get();
        AutoCompleteTextView state = screen.findViewById(R.id.state);
        // Waits until the state adapter exists and holds more than one entry, which the tests take
        // as the list having been read from the village database.
        Host.until(() -> state.getAdapter() != null && state.getAdapter().getCount() > 1);
        return screen;
    }

    @Test
    public void registersTheUserAndOpensHome() throws Exception {
        User_Registration screen = open();
        AutoCompleteTextView state = screen.findViewById(R.id.state);

        assertEquals("English,Hindi", items(((AutoCompleteTextView) screen.findViewById(R.id.selectLanguage)).getAdapter()));
        // The latest dialog reports that the village database was downloaded.
        assertEquals("Database downloaded", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog)).getText().toString());
        // OTHER is listed after the real states, and after the districts below.
        assertEquals("Madhya Pradesh,Odisha,Rajasthan,OTHER", items(state.getAdapter()));
        pick(state, "Rajasthan");
        AutoCompleteTextView district = screen.findViewById(R.id.district);
        assertEquals("Bhilwara,Udaipur,OTHER", items(district.getAdapter()));
        pick(district, "Bhilwara");
        Spinner organization = screen.findViewById(R.id.org_spinner);
        // Selecting position 1 and then calling the listener by hand makes Seva Samiti the chosen
        // organisation at once.
        assertEquals("Seva Samiti", organization.getAdapter().getItem(1));
        organization.setSelection(1);
        organization.getOnItemSelectedListener().onItemSelected(organization, null, 1, 1);

        ((TextView) screen.findViewById(R.id.edt_name)).setText("Ravi");
        ((TextView) screen.findViewById(R.id.edt_lname)).setText("Kumar");
        TextView phone = screen.findViewById(R.id.edt_phone);
        // Five digits is too short. The click sets an error on the field and the post count stays
        // where it was.
        phone.setText("98765");
        int before = LocalServer.posted(CREATE).size();
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("Enter Valid Mobile number", phone.getError().toString());
        assertEquals(before, LocalServer.posted(CREATE).size());

        // 6,000,000,000 plus the current nanoTime modulo 10^9 gives a ten-digit number starting
        // with 6 that differs between runs. For example, a remainder of 123456789 gives
        // 6123456789.
        String number = String.valueOf(6_000_000_000L + System.nanoTime() % 1_000_000_000L);
        phone.setText(number);
        screen.findViewById(R.id.btn_next).performClick();
        // The post and the start of the next screen happen after the click returns, so the test
        // waits for a started activity before it reads the post.
        Host.until(() -> shadowOf(app).peekNextStartedActivity() != null);

        Map<String, String> user = LocalServer.posted(CREATE).get(before);
        assertEquals(number, user.get("phone"));
        assertEquals("Seva Samiti", user.get("orgname"));
        // The ids follow from the picks: organisation 5, state 1 for Rajasthan and district 11 for
        // Bhilwara.
        assertEquals("5 1 11", user.get("org_id") + " " + user.get("state_id") + " " + user.get("district_id"));
        SharedPreferences registration = app.getSharedPreferences("Registration", Context.MODE_PRIVATE);
        assertEquals(2, registration.getInt("user_flag", 0));
        assertTrue(registration.getInt("user_id", 0) > 102);
        assertEquals(GeoTrace.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // Fills the user's own fields, submits, and returns what the server got once the next screen starts.
    private Map<String, String> submitRavi(User_Registration screen) throws Exception {
        ((TextView) screen.findViewById(R.id.edt_name)).setText("Ravi");
        ((TextView) screen.findViewById(R.id.edt_lname)).setText("Kumar");
        ((TextView) screen.findViewById(R.id.edt_phone)).setText(String.valueOf(6_000_000_000L + System.nanoTime() % 1_000_000_000L));
        // Posts are counted before the click, so the record returned is the first one this
        // submission added.
        int before = LocalServer.posted(CREATE).size();
        screen.findViewById(R.id.btn_next).performClick();
        Host.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return LocalServer.posted(CREATE).get(before);
    }

    @Test
    public void otherStateSendsTheTypedNamesAndOpensHome() throws Exception {
        User_Registration screen = open();
        // Choosing OTHER means the typed state, district and organisation names are sent in place
        // of list entries.
        pick(screen.findViewById(R.id.state), "OTHER");
        ((TextView) screen.findViewById(R.id.state_other)).setText("Gujarat");
        ((TextView) screen.findViewById(R.id.district_other)).setText("Kutch");
        ((TextView) screen.findViewById(R.id.edt_orgname)).setText("Jal Mitra");
        Map<String, String> user = submitRavi(screen);
        assertEquals("Gujarat Kutch Jal Mitra", user.get("state") + " " + user.get("district") + " " + user.get("orgname"));
        assertEquals(GeoTrace.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typedNamesPickTheirOwnIdsAndADistrictWithoutOrganizationsTakesTheTypedOne() throws Exception {
        User_Registration screen = open();
        AutoCompleteTextView state = screen.findViewById(R.id.state);
        AutoCompleteTextView district = screen.findViewById(R.id.district);
        // Each pick comes after filtering, so its position is 0 in the filtered list. The screen
        // must still resolve Rajasthan and Udaipur to their own ids and organisations.
        pickTyped(state, "Raj", "Rajasthan");
        pickTyped(district, "Uda", "Udaipur");
        assertEquals("Aravali Water Forum", ((Spinner) screen.findViewById(R.id.org_spinner)).getAdapter().getItem(1));

        // Switching the state to Odisha replaces the district list with Odisha's, leaving Koraput
        // and OTHER.
        pickTyped(state, "Odi", "Odisha");
        assertEquals("Koraput,OTHER", items(district.getAdapter()));
        pick(district, "Koraput");
        ((TextView) screen.findViewById(R.id.edt_orgname)).setText("Jal Mitra");
        // Koraput gives no organisation to choose, so the typed name is sent with org_id OTHER,
        // next to state 3 and district 31.
        Map<String, String> user = submitRavi(screen);
        assertEquals("3 31 OTHER Jal Mitra", user.get("state_id") + " " + user.get("district_id") + " " + user.get("org_id") + " " + user.get("orgname"));
    }

    @Test
    public void translationFileKeepsItsHindiText() throws Exception {
        User_Registration screen = open();
        // The inner translation array, holding lang_id 1 and the Hindi text, is stored as a string
        // inside an outer array that carries the label_uid.
        String text = new JSONArray().put(new JSONObject().put("label_uid", "L0018336").put("translation",
                new JSONArray().put(new JSONObject().put("lang_id", "1").put("translation", "भाषा बदलें")).toString())).toString();
        // insertInFile writes the JSON wrapper to Translation.json and returns the file, which
        // insertInDatabase then loads into the Translation table.
        File file = screen.insertInFile(new File(app.getFilesDir(), "Translation.json").getPath(), new JSONObject().put("text", text).toString());
        screen.insertInDatabase("Multilingual.db", "Translation", file);

        Cursor row = app.openOrCreateDatabase("Multilingual.db", Context.MODE_PRIVATE, null)
                .rawQuery("SELECT translation FROM Translation WHERE label_uid=?", new String[]{"L0018336"});
        assertTrue(row.moveToFirst());
        // The column must hold the plain Hindi text, unpacked from the nested string, with its
        // characters intact.
        assertEquals("भाषा बदलें", row.getString(0));
    }
}
