package com.bravelia.diajewels.AdminPanel.SetStudd;

import androidx.appcompat.app.AppCompatActivity;

// Opened from the admin panel's drawer; titled by its manifest label.
public class SetStudd extends AppCompatActivity {
}
