package com;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.gartaza.wonline.Compere_listing;
import com.gartaza.wonline.R;

/**
 * The screen Compere_listing's back returns to; its button opens the day's list of two numbers
 * online together.
 */
public class TwoNumberCompere extends AppCompatActivity implements View.OnClickListener {
    Button compere_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_number_compere);
        compere_btn = findViewById(R.id.compere_btn);
        compere_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == compere_btn) {
            startActivity(new Intent(this, Compere_listing.class));
        }
    }
}
