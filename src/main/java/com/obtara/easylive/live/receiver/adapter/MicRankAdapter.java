/*
 * Shows a ranked list of users, one row per entry in userList, each with its one-based rank,
 * avatar and nickname. Rows of view type 2 get a UserItemView holder, which binds itself from the
 * shared userList by position. Tapping a row reads the user from the row's tag and opens that
 * user's profile, unless it is the signed-in user. Each method first asks PatchProxy, and when it
 * reports the call as supported, its result replaces the rest of the body.
 */
package com.obtara.easylive.live.receiver.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.List;

/**
 * 本类排名以list下标为准
 */

public class MicRankAdapter extends RefreshAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Read directly by getDataCount and by each holder's bind, which indexes into it by adapter
	 * position.
	 */
	protected List<BaseUserInfo> userList;

	@Override
	public int getDataCount() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12756, new Class[0], int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		// Null and empty lists both give 0 rows, so bind is never asked to index into a missing
		// list.
		if (!EmptyUtils.isListEmpty(userList)) {
			return userList.size();
		}
		return 0;
	}

	@Override
	public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 12755, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE).isSupported) {
			return;
		}
		final UserItemView itemView = (UserItemView) holder;
		itemView.bind(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 12754, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
		if (result.isSupported) {
			return (RecyclerView.ViewHolder) result.result;
		}
		if (viewType != 2) {
			return null;
		}

		View itemView = LayoutInflater.from(context).inflate(R.layout.el_mic_rank_userinfo, null);
		return new UserItemView(itemView);
	}

	protected MicRankAdapter() {
		super(null);
	}

	class UserItemView extends RecyclerView.ViewHolder {
		public static ChangeQuickRedirect changeQuickRedirect;

		private TextView rankText;

		private ImageView avatarImage;

		private TextView nameText;

		private View rootLayout;

		public void bind(int position) {
			if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12757, new Class[]{int.class}, Void.TYPE).isSupported) {
				return;
			}
			BaseUserInfo baseInfo = userList.get(position);
			// Rank is position + 1, so index 0 is shown through el_live_rank_word as rank 1 and
			// index 4 as rank 5.
			rankText.setText(context.getString(R.string.el_live_rank_word, position + 1));

			ELImageManager.loadImageWithPlaceholderAndSuffix(context,
					avatarImage,
					baseInfo.getHeadPhoto(),
					R.drawable.el_default_header_small,
					"_200_200.jpg");

			nameText.setText(baseInfo.getNickName());

			// The user travels with the view as its tag, so the click listener can find which user
			// was tapped without holding a position.
			rootLayout.setTag(baseInfo);
			rootLayout.setOnClickListener(clickListener);
		}

		private UserItemView(View itemView) {
			super(itemView);

			rankText = (TextView) itemView.findViewById(R.id.rank_txt);
			avatarImage = (ImageView) itemView.findViewById(R.id.user_img);
			nameText = (TextView) itemView.findViewById(R.id.userName_txt);
			rootLayout = itemView.findViewById(R.id.root_rl);
		}


		/**
		 * One listener per holder; it takes the user from the clicked view's tag, so it always
		 * matches the latest bind.
		 */
		private View.OnClickListener clickListener = new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12758, new Class[]{View.class}, Void.TYPE).isSupported) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				Object object = v.getTag();
				if (object != null && object instanceof BaseUserInfo) {
					BaseUserInfo baseUserInfo = (BaseUserInfo) object;
					// The signed-in user's own row opens nothing; the click is only tracked.
					if (baseUserInfo.getUserId() == CurrentUser.getUserInfo().getUserId()) {
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}
					// The adapter context is cast to Activity here, so the adapter needs an
					// Activity context for taps to open a profile.
					SchemeRouter.openUserProfile((Activity) context, baseUserInfo.getUserId());
				}
				// Every path through onClick ends with trackViewOnClick, including the early
				// returns above.
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		};
	}
}
