/*
 * Tab root that opens Lists as its first child, with friend_id "me" and list_type 0 under the tag
 * "My_Friends". It passes menu creation and selection to whichever child activity is currently on
 * top, so that child supplies the menu.
 */
package com.pelvevia.crowdspottr;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class TabFriendsActivity extends TabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, Lists.class);
        intent.putExtra("friend_id", "me");
        intent.putExtra("list_type", 0);
        startChildActivity("My_Friends", intent);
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
