/*
 * Lists the rows of the history table from the same "tabs" database and lets the user erase them.
 * Loading works like the favourites screen: onCreate sets up the RecyclerView, and getDataHere
 * copies each row's title and link into Bookmarks objects for RecyclerViewAdapterNew. eraseHistory
 * takes a View, which is the signature an XML onClick handler needs. It deletes every history row
 * and then restarts the activity, so the new instance reloads from the now-empty table.
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer.fav;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.drasavik.hdmovies.onlinedownloader.videoplayer.R;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.adapter.RecyclerViewAdapterNew;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.model.Bookmarks;

import java.util.ArrayList;
import java.util.List;

public class History extends Activity {

    private RecyclerView recyclerView;
    private List<Bookmarks> list = new ArrayList<>();
    private RecyclerViewAdapterNew adapter;
    private LinearLayoutManager linearLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_layout);

        recyclerView = findViewById(R.id.recycler_view_His);
        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

         getDataHere();
    }

    private void getDataHere() {

        String title,link;
        try {
            SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("tabs",MODE_PRIVATE,null);
            // Rows are sorted by title text in reverse, not by when they were added; for example
            // "Zoo" comes before "Apple".
            Cursor cursor = sqLiteDatabase.rawQuery("select * from history ORDER BY title DESC",null);


            while (cursor.moveToNext()){
                Bookmarks bookmarks = new Bookmarks();

                title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                link = cursor.getString(cursor.getColumnIndexOrThrow("link"));

                bookmarks.setTitle(title);
                bookmarks.setVideo(link);

                list.add(bookmarks);
            }
            cursor.close();

            adapter = new RecyclerViewAdapterNew(this,list);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            sqLiteDatabase.close();

        }catch (Exception e){

        }
    }

    public void eraseHistory(View view) {

        // The toast appears before the delete runs and does not depend on its result.
        Toast.makeText(this,"Data Erase Successfully...",Toast.LENGTH_SHORT).show();
        SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("tabs",MODE_PRIVATE,null);
        // With no WHERE clause every row is removed. This is not inside a try, so if the table is
        // missing, the SQLException reaches the caller.
        sqLiteDatabase.execSQL("delete from history");

        // The list field still holds the old rows in memory, so rebinding alone would not clear
        // the screen.
        adapter = new RecyclerViewAdapterNew(this,list);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        sqLiteDatabase.close();


        // The launching intent is reused. finish followed by startActivity replaces this instance
        // with a fresh one whose getDataHere reads the emptied table.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
}
