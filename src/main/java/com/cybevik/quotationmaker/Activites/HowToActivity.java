/*
 * Shows a help screen of five tutorial entries, each of which opens a video. onCreate inflates the
 * layout and then wires every entry to this activity's single click handler, which matches the
 * clicked view's ID to one tutorial. For each tutorial it first asks for an app that handles the
 * vnd.youtube: scheme with the video ID. When no such app is installed, it falls back to an http
 * watch page that a browser can open.
 */
package com.cybevik.quotationmaker.Activites;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevik.quotationmaker.R;

public class HowToActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The five tappable entries; they are only looked up in inIT, so they stay null until onCreate
     * has run.
     */
    TextView txtHowTOQuot, txtHowToRecpt, txtAddHeaderFooter,txtAutoClcul,txtChangelang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to);
        // Must follow setContentView: the lookups in inIT search the inflated layout, and before
        // it they would return null and the listener calls would throw.
        inIT();

    }

    void inIT(){
        txtHowTOQuot = findViewById(R.id.btnHowToQuotTutorial);
        txtHowToRecpt = findViewById(R.id.btnHowToRecptTutorials);
        txtAddHeaderFooter = findViewById(R.id.btnHeaderFooterTutorials);
        txtAutoClcul = findViewById(R.id.btnAutoCalcuTutorial);
        txtChangelang = findViewById(R.id.btnChangelanguageTutorials);


        // All five entries share this activity as listener, so onClick tells them apart by view
        // ID.
        txtHowTOQuot.setOnClickListener(this);
        txtHowToRecpt.setOnClickListener(this);
        txtAddHeaderFooter.setOnClickListener(this);
        txtAutoClcul.setOnClickListener(this);
        txtChangelang.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The five checks use the same two-step pattern; a click matches at most one ID, and a tap
        // on any other view does nothing.
        if (v.getId() == R.id.btnHowToQuotTutorial){
           // https://www.youtube.com/watch?v=9P3GMWcHUhM
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:9P3GMWcHUhM"));
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=9P3GMWcHUhM"));

            // Launching the app intent throws ActivityNotFoundException when nothing on the device
            // handles the vnd.youtube scheme; the catch then opens the same video as a web page.
            try {
                startActivity(appIntent);
            } catch (ActivityNotFoundException ex) {
                startActivity(webIntent);
            }
        }

        if (v.getId() == R.id.btnHowToRecptTutorials){
            //https://www.youtube.com/watch?v=0uZ3EpRJQJQ
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:0uZ3EpRJQJQ"));
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=0uZ3EpRJQJQ"));

            try {
                startActivity(appIntent);
            } catch (ActivityNotFoundException ex) {
                startActivity(webIntent);
            }
        }

        if (v.getId() == R.id.btnHeaderFooterTutorials){
          //  https://www.youtube.com/watch?v=OtOGfzRxAzk
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:OtOGfzRxAzk"));
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=OtOGfzRxAzk"));

            try {
                startActivity(appIntent);
            } catch (ActivityNotFoundException ex) {
                startActivity(webIntent);
            }
        }

        if (v.getId() == R.id.btnAutoCalcuTutorial){
            //  https://www.youtube.com/watch?v=YCaBy442mcA
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:YCaBy442mcA"));
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=YCaBy442mcA"));

            try {
                startActivity(appIntent);
            } catch (ActivityNotFoundException ex) {
                startActivity(webIntent);
            }
        }

        // The app and web intents carry the same video ID, so either route opens the same
        // tutorial.
        if (v.getId() == R.id.btnChangelanguageTutorials){
            // https://www.youtube.com/watch?v=J2WtQEVDNWA
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:J2WtQEVDNWA"));
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=J2WtQEVDNWA"));

            try {
                startActivity(appIntent);
            } catch (ActivityNotFoundException ex) {
                startActivity(webIntent);
            }
        }

    }
}
