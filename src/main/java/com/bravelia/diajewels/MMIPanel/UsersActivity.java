package com.bravelia.diajewels.MMIPanel;

import androidx.appcompat.app.AppCompatActivity;

// Opened from the admin panel's drawer; titled by its manifest label.
public class UsersActivity extends AppCompatActivity {
}
