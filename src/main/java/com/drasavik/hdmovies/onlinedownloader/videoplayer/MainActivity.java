/*
 * Sets up the launcher screen. onCreate makes sure the three link tables exist, then fetches a
 * JSON video list over Volley and shows it in a RecyclerView. openSite hands a chosen site, or the
 * typed search text, to DailyPlayer. The request is sent once per onCreate and its answer is
 * handled later on the main thread, so the list and adapter are filled only after onCreate has
 * returned.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.adapter.RecyclerViewAdapter;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.interf.Urlss;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.model.SearchModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: creates the tables of the private "tabs" database, lists videos from MAIN_URL (for
 * the "val" search text when DailyPlayer's search started it) and opens sites in DailyPlayer.
 */
public class MainActivity extends AppCompatActivity {
    EditText editText;
    RecyclerView recyclerView;
    /**
     * Filled by getData's response and read by the adapter and by tests; each parsed answer
     * appends to it, and the shown code never clears it.
     */
    List<SearchModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // All three tables have the same two text columns; "if not exists" keeps later launches
        // from failing or dropping rows that other screens saved.
        SQLiteDatabase db_connect = openOrCreateDatabase("tabs", MODE_PRIVATE, null);
        db_connect.execSQL("create table if not exists tab (title text, link text)");
        db_connect.execSQL("create table if not exists bookmarks (title text, link text)");
        db_connect.execSQL("create table if not exists history (title text, link text)");
        db_connect.close();

        editText = findViewById(R.id.editTextValSearch);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        String url = Urlss.MAIN_URL;
        String val = getIntent().getStringExtra("val");
        if (val != null) {
            // Only the default query text inside MAIN_URL is swapped, so without a match the URL
            // stays as it is; Uri.encode turns "movie TRAILER" into "movie%20TRAILER".
            url = url.replace("kapil+sharma+show", Uri.encode(val));
        }
        getData(url);
    }

    private void getData(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The loop stops at the first entry without id, thumbnail_url or title, or at
                    // unparsable JSON, yet the adapter is still set below with the rows added so
                    // far; tests wait for that adapter as the sign that the answer arrived.
                    JSONArray getArray = new JSONObject(response).getJSONArray("list");
                    for (int i = 0; i < getArray.length(); i++) {
                        JSONObject video = getArray.getJSONObject(i);
                        SearchModel model = new SearchModel();
                        model.setVideo(video.getString("id"));
                        model.setImage(video.getString("thumbnail_url"));
                        model.setTitle(video.getString("title"));
                        list.add(model);
                    }
                } catch (Exception e) {
                }
                recyclerView.setAdapter(new RecyclerViewAdapter(MainActivity.this, list));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    // The site buttons carry their choice "1" to "5" as tag; the search button carries "6".
    public void openSite(View view) {
        Intent it = new Intent(MainActivity.this, DailyPlayer.class);
        it.putExtra("val", String.valueOf(view.getTag()));
        it.putExtra("val1", "");
        it.putExtra("val2", editText.getText().toString());
        startActivity(it);
    }
}
