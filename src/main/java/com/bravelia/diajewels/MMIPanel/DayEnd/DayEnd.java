package com.bravelia.diajewels.MMIPanel.DayEnd;

import androidx.appcompat.app.AppCompatActivity;

// Opened from the admin panel's drawer; titled by its manifest label.
public class DayEnd extends AppCompatActivity {
}
