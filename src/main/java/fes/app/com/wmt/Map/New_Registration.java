/*
 * Shows an SSO web page for either new registration or password recovery, chosen by the "type"
 * intent extra, inside a WebView with JavaScript enabled. Each time a page starts loading, the
 * body text is read and parsed as JSON into res and message. The next resource load then shows a
 * success or error dialog from those fields and clears res. The success dialog closes the screen,
 * while the error dialog relaunches it with the same intent so the form loads again.
 */
package fes.app.com.wmt.Map;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import fes.app.com.wmt.R;

public class New_Registration extends AppCompatActivity {
    WebView webView;
    String type = "type";
    /**
     * res and message are filled by the JavaScript callback and read in onLoadResource; an empty
     * res means no result is waiting to be shown.
     */
    String res="";
    String message="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_registration);

        webView = findViewById(R.id.webView);

        try {
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A type other than "registration" or "forgot" loads no page at all.
        if (type.equals("registration")) {
            webView.loadUrl("https://sso.registration.example/User/getNewSSOUser");
        } else if (type.equals("forgot")) {
            webView.loadUrl("https://sso.registration.example/User/getSSOForgotPassword");
        }

        webView.clearCache(true);
        webView.clearHistory();
        // Enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        // Add a WebViewClient to handle page loading events
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // evaluateJavascript delivers the result later as a JSON-encoded string, which
                // getResponse unwraps; if parsing fails before responseType is read, res keeps its
                // earlier value.
                webView.evaluateJavascript("document.body.innerText", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.d("WebViewText", s);
                        try {
                            JSONObject jsonObject = getResponse(s);
                            res =  jsonObject.getString("responseType");
                            message = jsonObject.getString("text");


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebView", "your current url when webpage loading.. finish" + url);
                super.onPageFinished(view, url);

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                try {
                    // A stored response type shows its dialog once, at the next resource load;
                    // "1" means success and anything else an error.
                    if (!res.isEmpty()) {
                        if (res.equals("1")) {
                            showDialog(message);
                        } else {
                            showInternetDialog(message);
                        }
                        res = "";
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("when you click on any interlink on webview that time you got url :-" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });


    }

    /**
     * Success dialog: it is not cancelable, so the only way out is its button, which dismisses the
     * dialog and finishes the activity.
     */
    public void showDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_box);

        ImageView icon = dialog.findViewById(R.id.a);
        icon.setImageResource(R.drawable.ic_ok);
        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(message);
        Button dialogButton = dialog.findViewById(R.id.btn_dialog);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();

            }
        });
        dialog.show();
    }

    /**
     * Error dialog: finishing and then starting getIntent() recreates this screen with the same
     * "type" extra, so the page loads again from the start.
     */
    public void showInternetDialog(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_box);
        ImageView icon = dialog.findViewById(R.id.a);
        icon.setImageResource(R.drawable.ic_error);
        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(msg);
        Button dialogButton = dialog.findViewById(R.id.btn_dialog);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(getIntent());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The text arrives as a quoted JSON string, for example
     * "{\"responseType\":\"1\",\"text\":\"Done\"}" with its outer quotes; dropping every backslash
     * and then the first and last characters leaves {"responseType":"1","text":"Done"}.
     * Backslashes inside values are dropped too. A string shorter than two characters makes
     * substring throw into the caller's catch, and a JSON parse failure returns null.
     */
    private JSONObject getResponse(String res) {

        System.out.println("WebPageValue:"+res);
        // Removing all backslash characters from the web response using replace()
        String newResponse = res.replace("\\", "");
        System.out.println("WebPageValue:" + newResponse);
        //removing that first and last double quotes from the  response using substring
        String finalresponse = newResponse.substring(1, newResponse.length() - 1);
        System.out.println("WebPageValue:" + finalresponse);
        try {
            JSONObject jsonObject = new JSONObject(finalresponse);
            System.out.println("WebPageValue:" + jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }
}
