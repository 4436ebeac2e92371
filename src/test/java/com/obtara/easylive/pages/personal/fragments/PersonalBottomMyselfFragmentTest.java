/*
 * Opens the personal page for the signed-in user and waits until its view model holds user info
 * and the settings label is on screen. It then clicks three menu entries in turn and checks which
 * activity each one starts. item() searches the view tree depth-first for a TextView whose text
 * equals a label, then climbs to that view's ancestor directly under the RecyclerView, so the
 * click lands on the list row. labels and pages are parallel arrays read with the same index.
 */
package com.obtara.easylive.pages.personal.fragments;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.pages.personal.activity.PersonalLevelActivity;
import com.obtara.easylive.pages.personal.activity.PersonalPageActivity;
import com.obtara.easylive.pages.personal.activity.PersonalPageAngelActivity;
import com.obtara.easylive.pages.personal.activity.PersonalSetActivity;
import com.obtara.easylive.pages.personal.model.PersonalPageViewModel;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** C1: the Me tab's menu entries open the pages their links name. */
@RunWith(HostRunner.class)
public class PersonalBottomMyselfFragmentTest {

    /**
     * Returns null when no TextView in the subtree matches. The first match in child order wins,
     * so duplicate labels resolve to the earliest row. A matching TextView must sit inside a
     * RecyclerView, because the upward climb stops only at a RecyclerView parent.
     */
    private static View item(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (!(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = item(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void menuEntriesOpenTheirPages() {
        SimpleUserInfo me = SignIn.as("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class).putExtra("userId", me.getUserId());
        PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class, intent).setup().get();
        PersonalPageViewModel vm = new ViewModelProvider(page).get(PersonalPageViewModel.class);
        // Waiting for the settings label as well as the user info means the menu rows exist before
        // the loop below searches for them.
        SignIn.await(() -> vm.getUserInfo().getValue() != null
                && item(page.getWindow().getDecorView(), page.getString(R.string.el_personal_menu_item_setting)) != null);

        int[] labels = {R.string.el_personal_menu_item_angel, R.string.el_personal_menu_item_level, R.string.el_personal_menu_item_setting};
        Class<?>[] pages = {PersonalPageAngelActivity.class, PersonalLevelActivity.class, PersonalSetActivity.class};
        for (int i = 0; i < labels.length; i++) {
            View entry = item(page.getWindow().getDecorView(), page.getString(labels[i]));
            // The label text is the failure message, so a missing entry names itself.
            assertNotNull(page.getString(labels[i]), entry);
            entry.performClick();
            // The recorded start is consumed here, so each iteration checks only what its own
            // click started.
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(pages[i].getName(), next.getComponent().getClassName());
        }
    }
}
