/*
 * Reads the "userId" int extra into the activity's field, keeping the field's current value when
 * the extra is absent, and also fetches ARouter's SerializationService.
 */
package com.obtara.easylive.pages.personal.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

public class PersonalPageActivity$$ARouter$$Autowired {
  private SerializationService serializationService;

  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonalPageActivity substitute = (PersonalPageActivity) target;
    substitute.userId = substitute.getIntent().getIntExtra("userId", substitute.userId);
  }
}
