/*
 * Shows the activity_test_editing layout and nothing more; it sets up no views, listeners or state
 * of its own.
 */
package com.cybevik.quotationmaker.Activites;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevik.quotationmaker.R;

public class TestEditingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_editing);

    }
}
