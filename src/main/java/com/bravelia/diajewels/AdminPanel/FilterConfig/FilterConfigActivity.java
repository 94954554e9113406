package com.bravelia.diajewels.AdminPanel.FilterConfig;

import androidx.appcompat.app.AppCompatActivity;

// Opened from the admin panel's drawer; titled by its manifest label.
public class FilterConfigActivity extends AppCompatActivity {
}
