package com.bravelia.diajewels.RegisterActivity;

import androidx.appcompat.app.AppCompatActivity;

// Opened from the brochures tab's update alert; titled by its manifest label.
public class RegisterActivity extends AppCompatActivity {
}
