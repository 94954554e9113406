package com.bravelia.diajewels.AdminPanel.SetDesign;

import androidx.appcompat.app.AppCompatActivity;

// Opened from the admin panel's drawer; titled by its manifest label.
public class SetDesignActivity extends AppCompatActivity {
}
