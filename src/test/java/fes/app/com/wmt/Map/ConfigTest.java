/*
 * Checks Config's label lookups and counter helpers under Robolectric. The language test fills
 * Multilingual.db through User_Registration.insertInDatabase, using reply files in the server's
 * {"text": "<array>"} shape. It then reads labels before the tables exist, after
 * getEnglishLanguage stores English, and after Hindi is chosen in the "Language" preferences. The
 * order matters: the empty result is only expected before any insert, and Hindi is only chosen
 * after English has been stored. The counter test touches only the "commonDB" preferences.
 */
package fes.app.com.wmt.Map;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private static final String HINDI_PHOTO = "\u092b\u094b\u091f\u094b";
    private static final String HINDI_YES = "\u0939\u093e\u0901";
    private final Context app = RuntimeEnvironment.getApplication();

    // One reply file as the translation server sends it: {"text": "<array as a string>"}, ASCII only.
    private File reply(String table, String... elements) throws Exception {
        // The file is named after its table and kept in the app's files directory, so a second
        // reply for the same table overwrites it.
        File file = new File(app.getFilesDir(), table + ".json");
        FileWriter writer = new FileWriter(file);
        // JSONObject.quote turns the array into a single JSON string, so "text" holds the array as
        // escaped text rather than as a nested array. For example, elements {"a":1} and {"b":2}
        // become {"text":"[{\"a\":1},{\"b\":2}]"}.
        writer.write("{\"text\":" + JSONObject.quote("[" + String.join(",", elements) + "]") + "}");
        writer.close();
        return file;
    }

    private static String label(String uid, String name, String refType, String refId) {
        // label_uid and label_id get the same value.
        return "{\"label_uid\":\"" + uid + "\",\"label_id\":\"" + uid + "\",\"labelname\":\"" + name
                + "\",\"ref_type\":\"" + refType + "\",\"ref_id\":\"" + refId + "\"}";
    }

    // English, plus Hindi (given as \\u escapes) when hindi is not null.
    private static String translation(String uid, String name, String refType, String refId, String hindi) {
        // lang_id 8 is English and 1 is Hindi, matching the two Language rows inserted in the
        // test.
        String entries = "{\"lang_id\":\"8\",\"lang_name\":\"English\",\"translation\":\"" + name + "\"}"
                + (hindi == null ? "" : ",{\"lang_id\":\"1\",\"lang_name\":\"Hindi\",\"translation\":\"" + hindi + "\"}");
        // The translation field is itself a quoted JSON string of the entries array. The
        // backslashes of the Hindi escapes are therefore quoted once here and again by reply().
        return "{\"label_uid\":\"" + uid + "\",\"labelname\":\"" + name + "\",\"ref_type\":\"" + refType
                + "\",\"ref_id\":\"" + refId + "\",\"translation\":" + JSONObject.quote("[" + entries + "]") + "}";
    }

    @Test
    public void labelsComeInTheChosenLanguageElseEnglishElseEmpty() throws Exception {
        // With no Multilingual.db tables yet, the lookup must give an empty string rather than
        // fail.
        assertEquals("", Config.get_Label(app, "L0018328"));   // before the tables exist

        // The activity is only created, not set up, because it is needed just for
        // insertInDatabase.
        User_Registration registration = Robolectric.buildActivity(User_Registration.class).get();
        registration.insertInDatabase("Multilingual.db", "Language", reply("Language",
                "{\"id\":\"8\",\"name\":\"English\",\"description\":\"\"}", "{\"id\":\"1\",\"name\":\"Hindi\",\"description\":\"\"}"));
        // OPT-82 is reached by ref_type "Option" and ref_id "82" in the reference-ID lookups
        // below.
        registration.insertInDatabase("Multilingual.db", "Label", reply("Label", label("L0018328", "Add photo", "label", ""),
                label("L0018330", "Gallery", "label", ""), label("OPT-82", "Yes", "Option", "82")));
        // L0018330 gets only an English entry, so it exercises the fallback from Hindi to English.
        registration.insertInDatabase("Multilingual.db", "Translation", reply("Translation",
                translation("L0018328", "Add photo", "label", "", "\\u092b\\u094b\\u091f\\u094b"),
                translation("L0018330", "Gallery", "label", "", null),
                translation("OPT-82", "Yes", "Option", "82", "\\u0939\\u093e\\u0901")));

        // With no language stored yet, this must store English's id 8 in the "Language"
        // preferences.
        Config.getEnglishLanguage(app);
        assertEquals("8", app.getSharedPreferences("Language", Context.MODE_PRIVATE).getString("id", null));
        assertEquals("Add photo", Config.get_Label(app, "L0018328"));

        // Hindi is selected by storing both its name and its id 1.
        app.getSharedPreferences("Language", Context.MODE_PRIVATE).edit().putString("name", "Hindi").putString("id", "1").commit();
        // A second call must not reset an already chosen language back to English.
        Config.getEnglishLanguage(app);   // a chosen language stays
        assertEquals(HINDI_PHOTO, Config.get_Label(app, "L0018328"));
        // The lookup matches both ref_id and ref_type, and gives OPT-82's Hindi text.
        assertEquals(HINDI_YES, Config.getLabelByToolReferenceID(app, "82", "Option"));
        // The English variant ignores the chosen language.
        assertEquals("Yes", Config.getEnglishLabelByToolReferenceID(app, "82", "Option"));
        // The label's English name comes back even while Hindi is chosen.
        assertEquals("Add photo", Config.getOriginalLabel("L0018328", app));
        assertEquals("Gallery", Config.get_Label(app, "L0018330"));   // no Hindi text
        // A matching ref_id under another ref_type gives "", not the English text, and so does an
        // unknown ref_id.
        assertEquals("", Config.getLabelByToolReferenceID(app, "82", "Question"));
        assertEquals("", Config.getLabelByToolReferenceID(app, "404", "Option"));
    }

    @Test
    public void counterAddsUpFromNothingAndFromAReset() {
        // Starting from no stored value, two additions of "1" give "2", so a missing counter
        // counts as 0.
        Config.saveToCounter(app, "counter", "1", "commonDB");
        Config.saveToCounter(app, "counter", "1", "commonDB");
        assertEquals("2", Config.getFromPreferences(app, "counter", "commonDB"));
        // After a reset to "0", the next addition starts from it and gives "1".
        Config.saveToPreferences(app, "counter", "0", "commonDB");
        Config.saveToCounter(app, "counter", "1", "commonDB");
        assertEquals("1", Config.getFromPreferences(app, "counter", "commonDB"));
    }
}
