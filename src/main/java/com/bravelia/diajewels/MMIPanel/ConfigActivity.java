/*
 * Edits six connection settings stored as strings in the private MyPref SharedPreferences file.
 * onCreate fills each EditText with its stored value, or an empty string when none is stored. The
 * Save button writes all six back through one editor, confirms with a toast and closes the screen.
 */
package com.bravelia.diajewels.MMIPanel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bravelia.diajewels.R;

/**
 * The connection settings that the panel reads from MyPref: ECAT_TYPE (1 remote database,
 * 2 local server, 3 online), ip, db, ipusername, pswd and ftppath.
 */
public class ConfigActivity extends AppCompatActivity {
    EditText et_ecat_type, et_ip, et_db, et_ipusername, et_pswd, et_ftppath;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        // The key names used below must match wherever else the panel reads MyPref.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        et_ecat_type = (EditText) findViewById(R.id.et_ecat_type);
        et_ip = (EditText) findViewById(R.id.et_ip);
        et_db = (EditText) findViewById(R.id.et_db);
        et_ipusername = (EditText) findViewById(R.id.et_ipusername);
        et_pswd = (EditText) findViewById(R.id.et_pswd);
        et_ftppath = (EditText) findViewById(R.id.et_ftppath);
        // Missing keys show as empty fields, so a first run opens a blank form.
        et_ecat_type.setText(pref.getString("ECAT_TYPE", ""));
        et_ip.setText(pref.getString("ip", ""));
        et_db.setText(pref.getString("db", ""));
        et_ipusername.setText(pref.getString("ipusername", ""));
        et_pswd.setText(pref.getString("pswd", ""));
        et_ftppath.setText(pref.getString("ftppath", ""));
        Button btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All six puts go into one editor, so apply() commits them together.
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("ECAT_TYPE", et_ecat_type.getText().toString());
                editor.putString("ip", et_ip.getText().toString());
                editor.putString("db", et_db.getText().toString());
                editor.putString("ipusername", et_ipusername.getText().toString());
                editor.putString("pswd", et_pswd.getText().toString());
                editor.putString("ftppath", et_ftppath.getText().toString());
                // apply() updates the in-memory values at once and writes to disk in the
                // background. A screen resumed after finish() therefore already sees the new
                // values.
                editor.apply();
                Toast.makeText(ConfigActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
