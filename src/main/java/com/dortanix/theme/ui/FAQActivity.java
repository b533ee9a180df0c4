/*
 * Picks privacy or terms from the starting intent and shows that text as padded, scrollable plain
 * text, with the matching title.
 */
package com.dortanix.theme.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortanix.theme.R;

public class FAQActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives terms, because equals is called on the literal and so a null extra
        // compares false.
        boolean privacy = "privacy".equals(getIntent().getStringExtra("screen"));
        setTitle(privacy ? R.string.privacy : R.string.terms);

        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(privacy ? R.string.privacy_text : R.string.terms_text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }
}
