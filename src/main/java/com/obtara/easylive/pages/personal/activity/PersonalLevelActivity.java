/*
 * Shows the viewer and anchor levels of a user passed as a serializable extra. onCreate sets the
 * title, reads the "userinfo" extra and closes if it is missing; otherwise bindLevelViews fills
 * two matching blocks. Each block shows the current and next level icons, the experience still
 * needed with its number coloured, the current and next level thresholds, and a progress bar. The
 * header also shows the avatar with a white ring and the nickname.
 */
package com.obtara.easylive.pages.personal.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.ValidateUtils;

/**
 * 描述：等级页面相关展示Activity
 */
@Route(path = "/easylive/personal/level")
public class PersonalLevelActivity extends ObtaRaBaseActivity {

	/**
	 * Read from the "userinfo" extra; onCreate calls bindLevelViews only when it is non-null.
	 */
	private BaseUserInfo userInfo;

	/**
	 * 描述：初始化等级信息相关View
	 */
	private void bindLevelViews() {

		//观众等级
		ImageView userLevelTag = findViewById(R.id.userlevel_tag);
		ImageView userLevelNextTag = findViewById(R.id.userlevel_next_tag);
		TextView userLevelExpText = findViewById(R.id.userlevel_exp_text);
		TextView userCurLevelExpText = findViewById(R.id.userlevel_exp_leftnum);
		TextView userNextLevelExpText = findViewById(R.id.userlevel_exp_rightnum);
		ProgressBar userProgressBar = findViewById(R.id.userlevel_exp_progress);

		ELCommonHeadView headView = (ELCommonHeadView) findViewById(R.id.level_headphoto);

		userLevelTag.setImageResource(LevelIconHelper.getUserLevelIcon(
				userInfo.getUserLevel()));
		// The next-level icon is the icon for level + 1.
		userLevelNextTag.setImageResource(LevelIconHelper.getUserLevelIcon(
				userInfo.getUserLevel() + 1));

		// Experience still needed is the next-level threshold minus the current experience; for
		// example, 1000 - 650 gives 350.
		SpannableStringBuilder userinfoStringBuilder = new SpannableStringBuilder(getString(R.string.el_personal_level_exp_needed,
				userInfo.getUserNextLevelExp() - userInfo.getUserExperience())
		);
		// The span assumes the number starts at index 2 of the formatted string and covers its
		// digit count, so 350 colours indices 2 up to 5.
		userinfoStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.el_personal_userlevel_color)), 2, String.valueOf(userInfo.getUserNextLevelExp() - userInfo.getUserExperience()).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		userLevelExpText.setText(userinfoStringBuilder);
		userCurLevelExpText.setText(String.valueOf(userInfo.getUserCurLevelExp()));
		userNextLevelExpText.setText(String.valueOf(userInfo.getUserNextLevelExp()));
		// The same three values go to getScaledDifference, with true for the bar maximum and false
		// for the progress.
		userProgressBar.setMax(LevelIconHelper.getScaledDifference(userInfo.getUserExperience(),
				userInfo.getUserCurLevelExp(),
				userInfo.getUserNextLevelExp(),
				true));
		userProgressBar.setProgress(LevelIconHelper.getScaledDifference(userInfo.getUserExperience(),
				userInfo.getUserCurLevelExp(),
				userInfo.getUserNextLevelExp(),
				false));
		headView.setHeadPhotoWithColorRing(userInfo.getHeadPhoto(), com.tortavio.base.R.color.el_white, "_200_200.jpg");
		AppUtil.applyStatusBarTopMargin(this, headView.getLayoutParams(), headView);

		TextView userNameText = (TextView) findViewById(R.id.level_userinfo_nickname_txt);
		ChatSpanHelper.setTextSafe(userNameText, userInfo.getNickName());


		//主播等级
		ImageView anchorLevelTag = findViewById(R.id.anchorlevel_tag);
		ImageView anchorLevelNextTag = findViewById(R.id.anchorlevel_next_tag);
		TextView anchorLevelExpText = findViewById(R.id.anchorlevel_exp_text);
		TextView anchorCurLevelExpText = findViewById(R.id.anchorlevel_exp_leftnum);
		TextView anchorNextLevelExpText = findViewById(R.id.anchorlevel_exp_rightnum);
		ProgressBar anchorProgressBar = findViewById(R.id.anchorlevel_exp_progress);

		anchorLevelTag.setImageResource(LevelIconHelper.getAnchorLevelIcon(
				userInfo.getAnchorLevel()));
		anchorLevelNextTag.setImageResource(LevelIconHelper.getAnchorLevelIcon(
				userInfo.getAnchorLevel() + 1));

		// The anchor block repeats the viewer calculation with the anchor fields, and its number
		// is coloured Color.RED instead of a color resource.
		userinfoStringBuilder = new SpannableStringBuilder(getString(R.string.el_personal_level_exp_needed,
				userInfo.getAnchorNextLevelExp() - userInfo.getAnchorExperience())
		);
		userinfoStringBuilder.setSpan(new ForegroundColorSpan(
						Color.RED), 2,
				String.valueOf(userInfo.getAnchorNextLevelExp() - userInfo.getAnchorExperience()).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		anchorLevelExpText.setText(userinfoStringBuilder);
		anchorCurLevelExpText.setText(String.valueOf(userInfo.getAnchorCurLevelExp()));
		anchorNextLevelExpText.setText(String.valueOf(userInfo.getAnchorNextLevelExp()));
		anchorProgressBar.setMax(LevelIconHelper.getScaledDifference(userInfo.getAnchorExperience(),
				userInfo.getAnchorCurLevelExp(),
				userInfo.getAnchorNextLevelExp(),
				true));
		anchorProgressBar.setProgress(LevelIconHelper.getScaledDifference(userInfo.getAnchorExperience(),
				userInfo.getAnchorCurLevelExp(),
				userInfo.getAnchorNextLevelExp(),
				false));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131493208, true);

		getTitleBar().setSimpleMode(getString(R.string.el_personal_level_title));

		userInfo = (BaseUserInfo) getIntent().getSerializableExtra("userinfo");
		// Missing user info closes the screen and returns before bindLevelViews, which reads it on
		// every line.
		if (ValidateUtils.isNull(userInfo)) {
			finish();
			return;
		}

		bindLevelViews();
	}
}
