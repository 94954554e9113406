package com.bravelia.diajewels.ConfigDetail;

import androidx.appcompat.app.AppCompatActivity;

// Opened from the admin panel's drawer; titled by its manifest label.
public class ConfigDetails extends AppCompatActivity {
}
