/*
 * Shows one of two PDF manuals bundled in the app's assets, chosen by the "type" extra of the
 * launching intent. "user_manual" opens usermanual.pdf and "process_flow" opens processflow.pdf,
 * each streamed into the PDFView. A null or empty type shows the error text instead, and any other
 * value leaves the screen blank.
 */
package fes.app.com.wmt.Map;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.IOException;
import java.io.InputStream;

import fes.app.com.wmt.R;

public class PdfViewer extends AppCompatActivity {
    TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);
        // The error label starts hidden and is shown only when no type was given.
        textView=findViewById(R.id.ErrorText);

        // Lifts all strict-mode checks on the main thread before the asset streams are opened and
        // read there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        textView.setVisibility(View.GONE);

        if (getIntent()!= null) {
            String type=getIntent().getStringExtra("type");

            PDFView pdfView;

            pdfView=findViewById(R.id.pdfView);

            if(type!=null && !type.isEmpty())
            {

                // The two checks are separate ifs rather than else-if, but a string equals at most
                // one literal, so at most one file loads.
                if (type.equals("user_manual"))
                {

                    InputStream inputStream = null;
                    try {
                        inputStream = getAssets().open("usermanual.pdf");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    pdfView.fromStream(inputStream).load();
                }

                if (type.equals("process_flow"))
                {
                    InputStream inputStream = null;
                    try {
                        inputStream = getAssets().open("processflow.pdf");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    pdfView.fromStream(inputStream).load();
                }
            }
            else
            {
                textView.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            Toast.makeText(PdfViewer.this,"Please upload Pdf First",Toast.LENGTH_LONG).show();
        }
    }
}
