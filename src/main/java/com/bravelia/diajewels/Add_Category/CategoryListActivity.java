package com.bravelia.diajewels.Add_Category;

import androidx.appcompat.app.AppCompatActivity;

// Opened from the admin panel's drawer; titled by its manifest label.
public class CategoryListActivity extends AppCompatActivity {
}
