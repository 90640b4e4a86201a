/*
 * Tab root that opens MyProfile with id "me" as its first child under the tag "my_profile". It
 * passes both menu calls to the child activity currently on top, so each child supplies its own
 * menu.
 */
package com.pelvevia.crowdspottr;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class TabMyProfileActivity extends TabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(this, MyProfile.class);
        i.putExtra("id", "me");
        startChildActivity("my_profile", i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return getCurrentActivity().onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return getCurrentActivity().onOptionsItemSelected(item);
    }
}
