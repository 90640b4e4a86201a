/*
 * mIdList follows the manager's children in start order: startChildActivity appends an id and
 * finishFromChild removes the last one, so the last id is the child on screen. The list is created
 * in onCreate, so subclasses call super.onCreate before starting their first child.
 */
package com.pelvevia.crowdspottr;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;

/**
 * A tab that stacks its screens: each child is started in this group's LocalActivityManager and
 * its window becomes the group's content. A finishing child shows the one before it again.
 */
public class TabGroupActivity extends ActivityGroup {

    /**
     * Ids of the started children, oldest first.
     */
    private ArrayList<String> mIdList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIdList = new ArrayList<String>();
    }

    /**
     * Runs when a child finishes. The last child is destroyed and the one before it shown again;
     * when the first child finishes, the group finishes too.
     */
    @Override
    public void finishFromChild(Activity child) {
        LocalActivityManager manager = getLocalActivityManager();
        int index = mIdList.size() - 1;
        // With one child left (index 0), or none, there is nothing to go back to. Example: ids [A,
        // B, C] with C finishing give index 2, so C is destroyed and removed, and B is started
        // again and shown.
        if (index < 1) {
            finish();
            return;
        }
        manager.destroyActivity(mIdList.get(index), true);
        mIdList.remove(index);
        String lastId = mIdList.get(index - 1);
        // Without CLEAR_TOP the manager resumes that child as it was instead of recreating it.
        Intent lastIntent = manager.getActivity(lastId).getIntent();
        lastIntent.setFlags(lastIntent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window newWindow = manager.startActivity(lastId, lastIntent);
        setContentView(newWindow.getDecorView());
    }

    /**
     * Starts the intent as this group's newest child under the given id and shows it.
     */
    public void startChildActivity(String id, Intent intent) {
        // With CLEAR_TOP, the manager restarts a child whose id is already in use with the new
        // intent instead of resuming the old one.
        Window window = getLocalActivityManager().startActivity(id,
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // A null window means nothing was started, so the list and the content stay as they were.
        if (window != null) {
            mIdList.add(id);
            setContentView(window.getDecorView());
        }
    }
}
