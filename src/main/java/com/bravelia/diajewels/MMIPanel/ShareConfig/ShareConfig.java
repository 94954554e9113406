package com.bravelia.diajewels.MMIPanel.ShareConfig;

import androidx.appcompat.app.AppCompatActivity;

// Opened from the admin panel's drawer; titled by its manifest label.
public class ShareConfig extends AppCompatActivity {
}
