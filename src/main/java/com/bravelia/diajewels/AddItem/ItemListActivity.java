package com.bravelia.diajewels.AddItem;

import androidx.appcompat.app.AppCompatActivity;

// Opened from the admin panel's drawer; titled by its manifest label.
public class ItemListActivity extends AppCompatActivity {
}
