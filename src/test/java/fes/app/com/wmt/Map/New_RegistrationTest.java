/*
 * Tests Login's registration and forgot-password links as they are handled in New_Registration's
 * WebView. reply() acts as the browser: it clicks the link, reads the URL the WebView loaded,
 * checks that each named field exists, and posts the form. It then follows the reply's refresh
 * URL, hands the reply text to the screen's last JavaScript callback, and reports resource loads
 * to its WebViewClient. Finally it returns the text of the single dialog those events must
 * produce.
 */
package fes.app.com.wmt.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import fes.app.com.wmt.R;
import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class New_RegistrationTest {

    private static String load(URL url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // A non-null form turns on output, so HttpURLConnection sends a POST; otherwise it sends a
        // GET. The body is read as UTF-8.
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String find(String regex, String page) {
        Matcher matcher = Pattern.compile(regex).matcher(page);
        // The result of find is not checked. With no match, group(1) throws IllegalStateException,
        // which fails the test.
        matcher.find();
        return matcher.group(1);
    }

    // The host's browser: opens the SSO page from Login's link, sends its form with these field values, follows the
    // reply page's refresh and loads the next page's resources, telling the screen's WebViewClient as a WebView does;
    // the reply's dialog is shown once.
    private static String reply(int link, String... fields) throws Exception {
        LocalServer.start();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(link).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        WebView web = Robolectric.buildActivity(New_Registration.class, started).setup().get().findViewById(R.id.webView);
        ShadowWebView browser = shadowOf(web);
        URL page = new URL(browser.getLastLoadedUrl());
        StringBuilder form = new StringBuilder();
        // Fields come as name, value pairs, so i steps by 2. For example,
        // "userid","tester","mobile","9000000000" gives userid=tester&mobile=9000000000.
        for (int i = 0; i < fields.length; i += 2) {
            // This only checks that an input with that name exists, and the page is fetched again
            // for each field.
            find("name=\"(" + fields[i] + ")\"", load(page, null));
            // Values are URL-encoded, so "Meena Devi" is sent as Meena+Devi.
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // The form's action is resolved against the page URL, so a relative action works.
        URL action = new URL(page, find("action=\"([^\"]+)\"", load(page, null)));
        String result = load(action, form.toString());
        // The reply's refresh URL runs up to the next double quote and is resolved against the
        // action URL.
        URL next = new URL(action, find("url=([^\"]+)\"", result));
        browser.getWebViewClient().onPageStarted(web, next.toString(), null);
        // Markup is stripped and the text is JSON-quoted, the form evaluateJavascript hands back
        // for a string result.
        browser.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(result.replaceAll("<[^>]*>", "")));
        // The dialog count is taken before the resource loads, so the assertion below proves that
        // exactly one new dialog appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        // The next page's first href and a favicon are both reported as loads, yet the dialog must
        // appear only once.
        browser.getWebViewClient().onLoadResource(web, new URL(next, find("href=\"([^\"]+)\"", load(next, null))).toString());
        browser.getWebViewClient().onLoadResource(web, new URL(next, "/favicon.ico").toString());
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog)).getText().toString();
    }

    @Test
    public void registrationReplyIsShownInItsDialog() throws Exception {
        assertEquals("Registration successful. You can now log in", reply(R.id.registrationText,
                "name", "Meena Devi", "mobile", "9111111111", "email", "meena@example.org", "userid", "meena", "password", "water123"));
        // The registration POST must have reached /User/ssoRegister with userid meena.
        assertEquals("meena", LocalServer.posted("/User/ssoRegister").get(0).get("userid"));
    }

    @Test
    public void refusedForgotPasswordReplyIsShownInItsDialog() throws Exception {
        assertEquals("User id and mobile number do not match", reply(R.id.forgotPasswordText, "userid", "tester", "mobile", "9000000000"));
    }
}
