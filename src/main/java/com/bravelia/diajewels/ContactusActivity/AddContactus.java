package com.bravelia.diajewels.ContactusActivity;

import androidx.appcompat.app.AppCompatActivity;

// Opened by the contact tab's Admin button; titled by its manifest label.
public class AddContactus extends AppCompatActivity {
}
