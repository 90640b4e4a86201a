/*
 * Starts the package's launch intent as the Login activity and prints the view tree of its window.
 * print walks the tree depth first and skips any view that is not visible, together with its
 * children. For each view with an app id it prints the id name, the class and the text or content
 * description, indented two spaces per level.
 */
package com.pelvevia.crowdspottr;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): launches the app's launcher activity, Login, in Robolectric, its host here,
 * and prints what the screen shows. The plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // The launch intent is resolved through the package manager, but the activity class is
        // always Login, whatever the intent names.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(Login.class, launch).setup().get();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        print(screen.getWindow().getDecorView(), "");
    }

    /** Each visible view with an id: its id name and its text (or its description). */
    static void print(View view, String indent) {
        // Returning here skips the view's whole subtree, so children of a hidden group never
        // print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // App resource ids have package id 0x7f, so framework ids and ids generated at run time
        // are left out.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                    : view.getContentDescription();
            // getResourceName gives "package:type/entry"; dropping everything up to the first
            // colon leaves, for example, "id/user_name".
            System.out.println(indent + view.getResources().getResourceName(view.getId())
                    .replaceFirst("^[^:]*:", "") + ": " + view.getClass().getSimpleName()
                    + (text == null ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
