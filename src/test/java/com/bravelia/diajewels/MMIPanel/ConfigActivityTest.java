/*
 * Loads ConfigActivity's fields from stored preferences, edits the type, server address and path,
 * and saves. It checks that MyPref holds the new values and that the screen finishes. It then
 * opens MMIHomeActivity and checks that the panel's calls reach the server typed into et_ip, which
 * answers with four tiles and the item settings.
 */
package com.bravelia.diajewels.MMIPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.diajewels.R;
import com.bravelia.diajewels.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    @Test
    public void savedLocalServerSettingsSendThePanelsCallsThere() {
        // The returned StubServer supplies the port for the address typed below.
        StubServer server = StandIn.start();
        StandIn.prefs("ECAT_TYPE", "3", "db", "gold", "softid", "ACME01", "mobile", "9876500001");
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        assertEquals("3", ((EditText) config.findViewById(R.id.et_ecat_type)).getText().toString());
        assertEquals("gold", ((EditText) config.findViewById(R.id.et_db)).getText().toString());
        ((EditText) config.findViewById(R.id.et_ecat_type)).setText("2");
        ((EditText) config.findViewById(R.id.et_ip)).setText("127.0.0.1:" + server.port());
        ((EditText) config.findViewById(R.id.et_ftppath)).setText("/designs");
        config.findViewById(R.id.btn_save).performClick();
        SharedPreferences pref = config.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertEquals("2", pref.getString("ECAT_TYPE", ""));
        assertEquals("/designs", pref.getString("ftppath", ""));
        assertTrue(config.isFinishing());

        // Built after the save, so it starts with the settings just stored.
        MMIHomeActivity panel = Robolectric.buildActivity(MMIHomeActivity.class).setup().get();
        RecyclerView tiles = panel.findViewById(R.id.recycle);
        // The adapter can be set before the item settings are stored, so the test waits for both.
        // The "0" default keeps a missing key from matching.
        StandIn.idleUntil(() -> tiles.getAdapter() != null && pref.getString("itemwidth0", "0").equals("80"));
        assertEquals(4, tiles.getAdapter().getItemCount());
        assertEquals("Design", pref.getString("item1", ""));
    }
}
