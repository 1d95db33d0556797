/*
 * Header for the logged-in mine page, holding an avatar, a name line, a secondary line, an action
 * button and an embedded account card. Construction builds rounded avatar options first, then
 * inflates the layout and binds the child views. Callers choose one of three display states, and
 * each state sets the avatar, the main label, and whether the sub label or the button is visible.
 * Nickname and avatar come from the user profile provider and fall back to the Alibaba auth
 * session when empty. Account figures are forwarded to the inner MineAccountView, and button taps
 * go to a listener set from outside.
 */
package com.torvalor.module.home.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.glide.ImageOptions;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.account.UserInfoProvider;
import com.torvalor.module.base.alibaba.auth.AlibabaAuthManager;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.data.model.MineAccountData;

public class MineWithAccountHeaderView extends RelativeLayout {

    private ImageView avatarView;
    private TextView labelView;
    private TextView subLabelView;
    private ShapeButton actionButton;
    private MineAccountView accountView;
    private ImageOptions avatarOptions;

    private View.OnClickListener btnClickListener;


    public MineWithAccountHeaderView(Context context) {
        this(context, null);
    }

    public MineWithAccountHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MineWithAccountHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initOptions calls initView as its last step, so avatarOptions exists before any show
        // method can load an image.
        initOptions();
    }

    private void initOptions() {
        avatarOptions = ImageOptions.create()
                .radius(DensityUtils.dp2px(30.0F))
                .placeholder(R.drawable.ic_mine_avatar_default);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mine_with_account_header, this, true);
        setBackgroundColor(getResources().getColor(R.color.color_05));

        avatarView = findViewById(R.id.iv_mine_with_account_header_avatar);
        labelView = findViewById(R.id.tv_mine_with_account_header_label);
        subLabelView = findViewById(R.id.tv_mine_with_account_header_sub_label);
        actionButton = findViewById(R.id.btn_mine_with_account_header_sub_label);
        // The inner listener is fixed once, and setOnBtnClickListener only swaps the delegate.
        // Taps made before a delegate is set are ignored.
        actionButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.onClick(v);
                }
            }
        });
        accountView = findViewById(R.id.view_mine_with_account_header_account);
    }

    public void showLoggedIn() {
        ImageLoader.load(avatarView, getAvatar(), avatarOptions);
        labelView.setText(getNick());
        // In the logged-in state the phone number appears under the name and the action button is
        // hidden.
        subLabelView.setText(ServiceLocator.get(UserInfoProvider.class).getPhone());
        subLabelView.setVisibility(VISIBLE);
        actionButton.setVisibility(GONE);
    }

    public void showBindTaobao() {
        // No avatar url is read in this state: the default drawable is loaded, and the phone
        // number stands in as the main label.
        ImageLoader.load(avatarView, R.drawable.ic_mine_avatar_default, avatarOptions);
        labelView.setText(ServiceLocator.get(UserInfoProvider.class).getPhone());
        subLabelView.setVisibility(GONE);
        actionButton.setText("绑定淘宝才有返佣哦~");
        actionButton.setVisibility(VISIBLE);
    }

    public void showBindPhone() {
        // Shows the profile name and avatar, hides the sub label, and uses the button to prompt
        // for phone binding.
        ImageLoader.load(avatarView, getAvatar(), avatarOptions);
        labelView.setText(getNick());
        subLabelView.setVisibility(GONE);
        actionButton.setText("绑定手机，账号更安全>");
        actionButton.setVisibility(VISIBLE);
    }

    private String getNick() {
        String nick = ServiceLocator.get(UserInfoProvider.class).getProfile().nick;
        // An empty profile nick falls back to the session nick, so a profile nick "" with a
        // session nick "abc" yields "abc".
        return StringUtils.isEmpty(nick) ? AlibabaAuthManager.getInstance().getSession().nick : nick;
    }

    private String getAvatar() {
        String avatar = ServiceLocator.get(UserInfoProvider.class).getProfile().avatar;
        // Same fallback as getNick: an empty profile avatar url is replaced by the session's
        // avatarUrl.
        return StringUtils.isEmpty(avatar) ? AlibabaAuthManager.getInstance().getSession().avatarUrl : avatar;
    }

    public void setAccountData(MineAccountData.AccountGroup data) {
        // MineAccountView.setViewData does nothing for a null group, so passing null leaves the
        // card unchanged.
        accountView.setViewData(data);
    }

    public void setOnBtnClickListener(OnClickListener clickListener) {
        this.btnClickListener = clickListener;
    }
}
