/*
 * Shows the wallpapers in a three-column grid, built from the static MainActivity.wallpaperItems
 * when the screen is created. The adapter keeps that same list object, and nothing here calls
 * dataChanged, so the grid shows what the main screen had already loaded.
 */
package com.dortanix.theme.ui.wallpapers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dortanix.theme.R;
import com.dortanix.theme.ui.main.HotThemesAdapter;
import com.dortanix.theme.ui.main.MainActivity;

public class WallpapersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.wallpapers);

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new HotThemesAdapter(this, MainActivity.wallpaperItems));
        setContentView(list);
    }
}
