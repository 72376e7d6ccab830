package com.mivenia.teamwork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mivenia.teamwork.R;
import com.mivenia.teamwork.db.DataAdapter;

/**
 * A screen that a home screen opens and finishes itself for. The back key and the toolbar's up
 * arrow lead back to that home: UserHomeActivity where "path" is "user", else HomeActivity.
 */
public class BackToHomeActivity extends AppCompatActivity {
    protected Context context;
    protected DataAdapter dataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        dataAdapter = new DataAdapter(context);
    }

    // Shows the layout under its toolbar, titled with the screen's label in the manifest.
    protected void setScreen(int layout) {
        setContentView(layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    // Shows the list screen with the adapter's rows.
    protected ListView showList(BaseAdapter adapter) {
        setScreen(R.layout.activity_list);
        ListView lsList = findViewById(R.id.lsList);
        lsList.setAdapter(adapter);
        return lsList;
    }

    protected void goBack() {
        Class<?> home = "user".equals(getIntent().getStringExtra("path")) ? UserHomeActivity.class : HomeActivity.class;
        Intent intent = new Intent(context, home);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
