/*
 * Hosts the personal page: it reads a user id from the launch extras and places a
 * PersonalPageFragment for that id in the fragment container.
 */
package com.obtara.easylive.pages.personal.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tortavio.R;
import com.obtara.easylive.pages.personal.fragments.PersonalPageFragment;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;

@Route(path = "/easylive/personal")
public class PersonalPageActivity extends ObtaRaBaseActivity {
    int userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isContainFragments = true;
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Falls back to user id 1 when there are no extras or no "userId" key, so the fragment
            // always receives an id.
            userId = getIntent().getExtras().getInt("userId", 1);
        } else {
            userId = 1;
        }
        // The layout has to be set before the transaction, since the fragment is added to a
        // container inside it.
        setContentView(R.layout.el_home_activity_personal_page, false);
        if (savedInstanceState == null) {
            Fragment fragment = PersonalPageFragment.newInstance(userId);
            // The fragment is added only on a fresh start; a restored one is kept.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_home_container, fragment, "PersonalPageFragment").commit();
        }
    }
}
