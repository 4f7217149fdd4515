/*
 * Takes a video link from the clipboard and resolves it through an online lookup service into a
 * direct link, which is opened in another app. onCreate copies the clipboard text into the field
 * once, checks it with matchUrl, which sets the shared ConfigData.LINK_MATCHED flag, and stores
 * the text's length. downloadNow then uses that flag and the stored length to choose between the
 * dialog, a prompt, and getData. getData's response handler opens the first link the service
 * returns.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.model.ConfigData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadFb extends AppCompatActivity {
    EditText editText;
    Button btn;
    String link;


    /**
     * Length of the text as first pasted; later edits in the field do not update it.
     */
    int length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_fb);

        btn = findViewById(R.id.downloadBtn);
        editText = findViewById(R.id.disableEdittext);

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // String.valueOf turns an empty clipboard (null text) into the four letters "null", which
        // fails both the match and the length check.
        String copied_text = String.valueOf(clipboard.getText());
        editText.setText(copied_text);
        // The text is checked against "facebook" here and against "instagram" inside matchUrl.
        matchUrl(editText.getText().toString(), "facebook");
        length = editText.length();
    }

    public void downloadNow(View view) {
        // LINK_MATCHED is set by matchUrl from the text copied when this screen opened.
        if (ConfigData.LINK_MATCHED == 0) {
            CustomDialogClass cdd = new CustomDialogClass(DownloadFb.this);
            cdd.show();
        } else {
            String val = editText.getText().toString();
            try {
                if (length < 35) {
                    Toast.makeText(this, "" + length, Toast.LENGTH_SHORT).show();
                    Toast.makeText(this, "Please Copy Video Link...", Toast.LENGTH_SHORT).show();
                } else {
                    // The text is read again here and can differ from the text checked in
                    // onCreate; an emptied field only shows an empty toast.
                    if (val.equals("")) {
                        Toast.makeText(this, val, Toast.LENGTH_SHORT).show();
                    } else {
                        // getData is asynchronous; its response opens the resolved link.
                        getData(val);
                    }

                }


            } catch (Exception e) {
            }

        }

    }

    private void getData(String url) {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(DownloadFb.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        final RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        url = "https://www.saveoffline.com/process/?url=" + Uri.encode(url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.cancel();
                queue.stop();

                try {
                    Toast.makeText(DownloadFb.this, "Loading...", Toast.LENGTH_SHORT).show();
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "urls" key or an empty array throws and is shown in the error
                    // toast.
                    JSONArray getArray = jsonObject.getJSONArray("urls");

                    JSONObject jsonObject1 = getArray.getJSONObject(0);
                    link = jsonObject1.getString("id");

                    try {
                        // The response handler opens the link itself.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (ActivityNotFoundException e) {
                    }
                } catch (Exception e) {
                    Toast.makeText(DownloadFb.this, "Error:" + e, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                queue.stop();
                Toast.makeText(DownloadFb.this, "Error:" + error, Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Either pattern matches when its word appears anywhere in s, ignoring case, because the [^.]*
     * parts may be empty. LINK_MATCHED lives in ConfigData, so the value set here stays set for
     * later reads until the next call.
     */
    public void matchUrl(String s, String matchWord) {
        String patternString = "[^.]*" + Pattern.quote(matchWord) + "[^.]*\\.?";
        String patternString1 = "[^.]*" + Pattern.quote("instagram") + "[^.]*\\.?";
        Pattern pattern = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
        Pattern pattern1 = Pattern.compile(patternString1, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(s);
        Matcher matcher1 = pattern1.matcher(s);

        if (matcher.find() || matcher1.find()) {
            ConfigData.LINK_MATCHED = 1;
        } else {
            // On no match, the button is greyed out. It stays clickable and shows the dialog.
            ConfigData.LINK_MATCHED = 0;
            btn.setBackgroundColor(Color.GRAY);
        }


    }
}
