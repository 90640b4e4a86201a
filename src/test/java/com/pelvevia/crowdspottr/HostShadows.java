/*
 * An @Implements class with no @Implementation methods replaces Robolectric's default shadow while
 * overriding nothing, so the framework's own code runs for TabHost, TabSpec, AsyncQueryHandler,
 * ActivityGroup and TabActivity. EmbeddingActivity is the one shadow that adds behavior.
 * RealActivityGroup and RealTabActivity extend it so that groups also get the parent lookup and
 * the routing of finish. NoSdkSandbox answers the SDK sandbox check with false for every intent.
 */
package com.pelvevia.crowdspottr;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric as the app's host: Robolectric's own fakes of the tab bar and of activity groups
 * start no embedded activities, and its AsyncQueryHandler answers before the caller returns, so
 * these shadows, listed in robolectric.properties, let Android's own TabHost, TabActivity,
 * ActivityGroup, LocalActivityManager and AsyncQueryHandler run.
 */
public class HostShadows {

    /** An embedded activity's parent is its group, and finishing it tells the group. */
    @Implements(Activity.class)
    public static class EmbeddingActivity extends ShadowActivity {

        /**
         * Returns the real mParent field, which the embedding path sets for a child activity. It
         * is read through the ParentField accessor.
         */
        @Implementation
        protected Activity getParent() {
            return reflector(ParentField.class, realActivity).getParent();
        }

        @Implementation
        protected void finish() {
            // A child's finish is passed to its group's finishFromChild, so the group can switch
            // back. An activity with no parent uses the shadow's usual finish.
            Activity parent = getParent();
            if (parent != null) {
                parent.finishFromChild(realActivity);
            } else {
                super.finish();
            }
        }
    }

    /**
     * A reflector interface that exposes the private Activity.mParent field to EmbeddingActivity.
     */
    @ForType(Activity.class)
    interface ParentField {
        @Accessor("mParent")
        Activity getParent();
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends EmbeddingActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Queries run on the handler's worker thread and answer on the main thread, as on Android. */
    @Implements(AsyncQueryHandler.class)
    public static class RealAsyncQueryHandler {
    }

    /** No activity here is an SDK sandbox activity. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false)
    public static class NoSdkSandbox {

        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
