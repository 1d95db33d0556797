/*
 * Builds the logged-in header: avatar, phone number, slogan, and an embedded MineAccountView.
 * bindData fills the avatar, phone and slogan and passes the profile on to the account view.
 * setAccountData sends income figures to the account view; because bindData resets those figures,
 * it should be called after bindData. The optional top offset pushes the content down by that many
 * pixels of top padding.
 */
package com.torvalor.module.home.tab.view.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.glide.ImageOptions;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.model.mine.IncomeInfo;
import com.torvalor.module.home.tab.model.mine.UserProfile;

public class MineWithAccountHeaderView extends LinearLayout {

    private ImageView avatarView;
    private TextView nameLabel;

    private TextView subLabel;

    private MineAccountView accountView;

    /**
     * 顶部不带偏移量
     */
    public MineWithAccountHeaderView(Context context) {
        // Passes an offset of 0, so no top padding is set.
        this(context, 0);
    }

    /**
     * 设置顶部的偏移量，使View不要到顶部
     *
     * @param topOffset 顶部的偏移量
     */
    public MineWithAccountHeaderView(Context context, int topOffset) {
        super(context);

        initViews(topOffset);
    }

    private void initViews(int topOffset) {
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.view_mine_with_account_header, this, true);

        setBackgroundResource(R.drawable.bg_mine_with_account_header);
        // 顶部留出偏移量
        if (topOffset > 0) {
            // Applied only when the offset is positive. A zero or negative offset leaves the
            // padding as the layout or background defines it.
            setPadding(0, topOffset, 0, 0);
        }

        avatarView = (ImageView) findViewById(R.id.iv_mine_with_account_header_avatar);
        nameLabel = (TextView) findViewById(R.id.tv_mine_with_account_header_label);
        subLabel = (TextView) findViewById(R.id.tv_mine_with_account_header_sub_label);
        // The account card comes from the inflated layout, so this cast requires that id to be a
        // MineAccountView.
        accountView = (MineAccountView) findViewById(R.id.view_mine_with_account_header_account);
    }

    public void bindData(UserProfile userInfo) {
        // A null profile changes nothing, and the account view is not rebound.
        if (userInfo != null) {
            // 显示头像信息
            loadAvatar(userInfo.avatar);
            String phone = userInfo.phone;
            // An empty phone clears the label instead of leaving the layout text.
            nameLabel.setText(StringUtils.isNotEmpty(phone) ? phone : "");
            // 显示平台签语信息
            String slogan = userInfo.slogan;
            // An empty slogan leaves whatever text the label already shows.
            if (StringUtils.isNotEmpty(slogan)) {
                subLabel.setText(slogan);
            }

            // 绑定数据
            accountView.bindData(userInfo);
        }
    }

    public void loadAvatar(String url) {
        // Loads a 50dp avatar. It shows a placeholder colour while loading and a default avatar
        // drawable on error.
        ImageOptions options = ImageOptions.create().size(DensityUtils.dp(50)).placeholder(R.color.color_image_placeholder).error(R.drawable.ic_mine_avatar_default);
        ImageLoader.load(avatarView, url, options);
    }

    public void setOnAvatarViewClickListener(OnSingleClickListener listener) {
        // A null listener is ignored, so any earlier listener stays attached.
        if (listener != null) {
            avatarView.setOnClickListener(listener);
        }
    }

    public void setAccountData(IncomeInfo accountInfo) {
        accountView.setViewData(accountInfo);
    }

}
