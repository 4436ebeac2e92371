/*
 * Sets PersonalPageActivity's userId from the launching intent's "userId" int extra, after looking
 * up ARouter's serialization service.
 */
package com.obtara.easylive.pages.personal.activity;

public class PersonalPageInjector {
    private com.alibaba.android.arouter.facade.service.SerializationService service;

    public void inject(Object target) {
        service = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(com.alibaba.android.arouter.facade.service.SerializationService.class);

        // target must be a PersonalPageActivity, or this cast throws ClassCastException.
        PersonalPageActivity pers = (PersonalPageActivity) target;
        // The field's current value is the default, so a missing extra leaves it unchanged.
        pers.userId = pers.getIntent().getIntExtra("userId", pers.userId);
    }
}
