/*
 * Shows the saved bookmarks from the app's local "tabs" SQLite database as a vertical list.
 * onCreate inflates the layout and sets up the RecyclerView with a vertical linear layout and the
 * default item animator. It then calls getDataHere, which reads every bookmarks row into Bookmarks
 * objects and hands the filled list to RecyclerViewAdapterNew. The rows are read once per activity
 * instance, so later changes show only when the activity is created again.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer.fav;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.drasavik.hdmovies.onlinedownloader.videoplayer.R;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.adapter.RecyclerViewAdapterNew;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.model.Bookmarks;

import java.util.ArrayList;
import java.util.List;

public class Favorite extends Activity {

    private RecyclerView recyclerView;
    private List<Bookmarks> list = new ArrayList<>();
    private RecyclerViewAdapterNew adapter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_layout);

        recyclerView = findViewById(R.id.recycler_view_fav);
        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

         // This must run after recyclerView is assigned, because the loader calls setAdapter on
         // it.
         getDataHere();
    }

    /**
     * Any exception thrown here is swallowed, for example a missing bookmarks table or column. In
     * that case no adapter is set and the screen shows an empty list.
     */
    private void getDataHere() {

        String title,link;
        try {
            // openOrCreateDatabase creates an empty file if none exists. The bookmarks table must
            // already be there, or rawQuery throws and the catch below takes over.
            SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("tabs",MODE_PRIVATE,null);
            Cursor cursor = sqLiteDatabase.rawQuery("select * from bookmarks ",null);


            while (cursor.moveToNext()){
                Bookmarks bookmarks = new Bookmarks();

                // Columns are looked up by name, so their order in the table does not matter. A
                // missing name throws an exception.
                title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                link = cursor.getString(cursor.getColumnIndexOrThrow("link"));

                bookmarks.setTitle(title);
                bookmarks.setVideo(link);

                list.add(bookmarks);
            }
            // The cursor is closed before the database it reads from is closed at the end of the
            // try.
            cursor.close();

            adapter = new RecyclerViewAdapterNew(this,list);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            sqLiteDatabase.close();

        }catch (Exception e){

        }
    }
}
