package com.torvalor.module.home.tab.fragment;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvonia.common.adapter.AdapterViewHolder;
import com.renvonia.common.adapter.loadmore.ViewHolderListAdapter;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.base.page.BaseDialog;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ExGridView;
import com.torvalor.module.base.util.MapUtil;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.image.RequestCodes;
import com.torvalor.module.base.page.dialog.CommonBottomListDialog;
import com.torvalor.module.base.page.dialog.DialogHelper;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.base.photo.util.BitmapSaver;
import com.torvalor.module.base.image.picker.FileUtil;
import com.torvalor.module.base.image.picker.ImagePicker;
import com.torvalor.module.base.image.picker.MediaState;
import com.torvalor.module.base.router.ActivityResultAdapter;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.umeng.buried.BuriedTracker;
import com.torvalor.module.base.util.PermissionUtil;
import com.torvalor.module.base.util.constant.PermissionConstants;
import com.torvalor.module.base.view.PreferenceGroup;
import com.torvalor.module.base.view.PreferenceView;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.model.mine.IncomeInfo;
import com.torvalor.module.home.tab.model.mine.MineEntry;
import com.torvalor.module.home.tab.model.mine.UserProfile;
import com.torvalor.module.home.tab.model.mine.MineConfig;
import com.torvalor.module.home.tab.fragment.base.BaseTabFragment;
import com.torvalor.module.home.tab.view.crop.CropImageDialog;
import com.torvalor.module.home.tab.view.mine.MineWithAccountHeaderView;
import com.torvalor.module.home.tab.view.mine.MineWithoutAccountHeaderView;
import com.torvalor.module.mine.login.LoginCallback;
import com.torvalor.module.mine.login.LoginService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mine fragment
 */

public class MineFragment extends BaseTabFragment<MineViewModel> {

    private NestedScrollView scrollView;
    private View titleBar;
    private ImageView messageIcon;
    private PreferenceGroup itemGroup;
    private LinearLayout topContainer;
    private ExGridView itemGrid;
    private MineWithAccountHeaderView headerView;
    private MineWithoutAccountHeaderView guestHeaderView;
    private ViewHolderListAdapter<MineConfig.MineFunction> itemAdapter;

    private OnSingleClickListener messageClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if(view == messageIcon) {
                Navigator.navigate("message/center");
            }
        }
    };

    private Drawable titleBarBackground;
    private TextView icpText;
    private LoginService loginService;

    public static MineFragment newInstance(String tabKey) {
        Bundle bundle = new Bundle();
        bundle.putString("parameter_tab_key", tabKey);
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected boolean useEventBus() {
        return true;
    }

    protected boolean isStatusBarTranslucent() {
        return true;
    }

    protected boolean isLightStatusBar() {
        return true;
    }

    public String getPageName() {
        return "mine";
    }

    @Override
    public String defaultTabKey() {
        return "mine";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void bindView(View view) {
        scrollView = findViewById(R.id.nsv_mine_scroll);
        titleBar = findViewById(R.id.layout_mine_title_bar);
        messageIcon = findViewById(R.id.iv_mine_message);
        itemGroup = findViewById(R.id.item_group);
        topContainer = findViewById(R.id.rl_top_container);
        itemGrid = findViewById(R.id.gv_mine_items);
        icpText = findViewById(R.id.tv_mine_icp);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);

        getTitleBar().hide();

        loginService = ServiceLocator.getService(LoginService.class);

        messageIcon.setOnClickListener(messageClickListener);

        itemGroup.setLineLeftMargin(0);

        itemAdapter = new ViewHolderListAdapter<MineConfig.MineFunction>(getContext(),
                R.layout.view_mine_items_grid_item) {
            @Override
            protected void bindData(int position, AdapterViewHolder holder,
                             final MineConfig.MineFunction function) {
                ImageView icon = (ImageView) holder.getView(R.id.iv_mine_items_grid_item_icon);
                ImageLoader.load(icon, function.icon);
                holder.setText(R.id.tv_mine_items_grid_item_label, function.title);

                holder.getConvertView().setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        openPageWithLogin(function.loginJump, function.url);
                        //universal buried
                        BuriedTracker.getInstance()
                                .trackEventWithParams("Normal_Button_Click",
                                        new MapUtil().put("type", function.key));
                    }
                });
            }
        };
        itemGrid.setAdapter(itemAdapter);

        titleBarBackground = titleBar.getBackground().mutate();
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            final int titleBarHeight = UICompatUtils.getDimensionPixelSize(getContext(),
                    R.dimen.height_title_bar);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                              int oldScrollX, int oldScrollY) {
                if(titleBarBackground != null) {
                    if(scrollY <= titleBarHeight) {
                        titleBarBackground
                                .setAlpha((int) ((long) (scrollY / (float) titleBarHeight * 255)));
                    }else {
                        if(titleBarBackground.getAlpha() < 255) {
                            titleBarBackground.setAlpha(255);
                        }
                    }
                }
            }
        });

        if(titleBarBackground != null) {
            titleBarBackground.setAlpha(0);
        }
    }

    @Override
    public void onViewModelObserver() {
        ((MineViewModel) getViewModel()).layoutLiveData.observe(this, new Observer<MineConfig>() {
            @Override
            public void onChanged(@Nullable MineConfig config) {
                if(config != null) {
                    updateHeader(((MineViewModel) getViewModel()).buildHeaderInfo(config));
                    updateLayoutItems(config.functions);
                    updateIcp(config.recordNo);
                }
            }
        });

        ((MineViewModel) getViewModel()).headerLiveData.observe(this, new Observer<IncomeInfo>() {
            @Override
            public void onChanged(@Nullable IncomeInfo info) {
                if(info != null && headerView != null) {
                    headerView.setAccountData(info);
                }
            }
        });
        ((MineViewModel) getViewModel()).unreadLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer count) {
                if(count != null && count > 0) {
                    messageIcon.setImageResource(R.drawable.ic_message_unread);
                }else {
                    messageIcon.setImageResource(R.drawable.ic_message_none);
                }
            }
        });

        ((MineViewModel) getViewModel()).menuLiveData.observe(this, new Observer<List<MineEntry>>() {
            @Override
            public void onChanged(@Nullable List<MineEntry> menuItems) {
                updateMenu(menuItems);
            }
        });

        ((MineViewModel) getViewModel()).avatarLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String url) {
                if(StringUtils.isNotEmpty(url) && headerView != null) {
                    headerView.loadAvatar(url);
                }
            }
        });
    }

    private void updateHeader(UserProfile userInfo) {
        int statusBarHeight = getStatusBar().getStatusBarHeight(getActivity());
        if(statusBarHeight > 0) {
            RelativeLayout.LayoutParams statusBarLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    this.getResources().getDimensionPixelOffset(R.dimen.height_title_bar) + statusBarHeight);
            titleBar.setLayoutParams(statusBarLayoutParams);
        }
        View target;
        if(((MineViewModel) getViewModel()).isLoggedIn()) {
            messageIcon.setVisibility(View.VISIBLE);
            if(headerView == null) {
                headerView = new MineWithAccountHeaderView(getActivity(), statusBarHeight);
                headerView.setOnAvatarViewClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        showAvatarPicker();
                    }
                });
            }
            headerView.bindData(userInfo);
            target = headerView;
        }else {
            messageIcon.setVisibility(View.GONE);
            if(guestHeaderView == null) {
                guestHeaderView = new MineWithoutAccountHeaderView(getContext(), statusBarHeight);
                guestHeaderView.setOnBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        login();
                    }
                });
            }
            target = guestHeaderView;
            topContainer.setBackgroundColor(this.getResources().getColor(R.color.color_transparent));
        }

        if(target.getParent() != topContainer) {
            topContainer.removeAllViews();
            topContainer.addView(target);
        }
    }

    /**
     * update items setting
     */
    private void updateLayoutItems(MineConfig.MineFunctionGroup itemGroup) {
        if(itemGroup == null || (itemGroup.loginShow && !((MineViewModel) getViewModel()).isLoggedIn())
                || itemGroup.list == null || itemGroup.list.isEmpty()) {
            itemGrid.setVisibility(View.GONE);
        }else {
            List<MineConfig.MineFunction> items = itemGroup.list;

            int columns = Math.min(items.size(), 4);
            itemGrid.setNumColumns(columns);

            itemAdapter.clear();
            itemAdapter.addAll(items);

            itemGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * menu setting
     *
     * @param items menu items
     */
    private void updateMenu(final List<MineEntry> items) {
        if(items == null || items.isEmpty()) {
            itemGroup.setVisibility(View.GONE);
        }else {
            itemGroup.removeAllViews();
            for(MineEntry item : items) {
                itemGroup.addView(createMenuItem(getContext(), item));
            }
            itemGroup.setVisibility(View.VISIBLE);
        }
    }

    private void updateIcp(String ICP) {
        if(StringUtils.isNotEmpty(ICP)) {
            TextStyleUtils.setLinkText(icpText, ICP, new TextStyleUtils.OnLinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                }
            }, new TextStyleUtils.LinkStyle() {
                @Override
                public void applyStyle(TextPaint ds) {
                    ds.setColor(UICompatUtils
                            .getColor(getContext(), R.color.color_03));
                }
            });

            icpText.setVisibility(View.VISIBLE);
        }else {
            icpText.setVisibility(View.GONE);
        }
    }

    private PreferenceView createMenuItem(
            Context context,
            final MineEntry entry) {
        PreferenceView menuItem = new PreferenceView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) this.getActivity().getResources()
                        .getDimension(R.dimen.height_item_60));
        menuItem.setBackgroundColor(Color.WHITE);
        menuItem.setLayoutParams(lp);
        menuItem.getDefinition().setTitle((CharSequence) entry.title);
        if(StringUtils.isNotEmpty(entry.imgUrl)) {
            ImageLoader.load(menuItem.getLeftIcon(), entry.imgUrl);
        }

        menuItem.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                RebateUtils.openPlatformWithoutConfirm(getContext(), entry.resourceCode,
                        entry.entryNo);
            }
        });

        return menuItem;
    }

    private void login() {
        loginService.login(getActivity());
    }

    private void openPageWithLogin(boolean needLogin, final String url) {
        if(needLogin) {
            if(((MineViewModel) getViewModel()).isLoggedIn()) {
                Navigator.navigateRaw(getContext(), url);
            }else {
                loginService.login(getActivity(), new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        Navigator.navigateRaw(getContext(), url);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        }else {
            Navigator.navigateRaw(getContext(), url);
        }
    }

    private void showAvatarPicker() {
        List<String> options = new ArrayList<>();
        options.add("拍照");
        options.add("从相册选取");
        DialogHelper.createBottomListDialog(getActivity(),
                options,
                new CommonBottomListDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(BaseDialog dialog, int position,
                                               String item) {
                        if(0 == position) {
                            String[] permissions = new String[]{
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            };
                            PermissionUtil.getInstance()
                                    .requestWithRationale(getActivity(),
                                            permissions,
                                            "券淘淘需要在您【设置头像】时使用您的相机、存储权限",
                                            new PermissionUtil.PermissionCallback() {
                                                @Override
                                                public void onGranted(List<String> permissionsAllow) {
                                                    Navigator.navigateForResult(
                                                            getActivity(),
                                                            MediaState.createCaptureIntent(),
                                                            11,
                                                            new ActivityResultAdapter() {
                                                                @Override
                                                                public void onActivityResult(
                                                                        FragmentActivity activity,
                                                                        int requestCode,
                                                                        int resultCode,
                                                                        Intent data) {
                                                                    if(resultCode == Activity.RESULT_OK) {
                                                                        String imagePath = MediaState.capturePath;
                                                                        if(!TextUtils
                                                                                .isEmpty(imagePath)) {
                                                                            FileUtil.saveToGallery(activity,
                                                                                    imagePath);
                                                                            cropAvatar(imagePath);
                                                                            MediaState.capturePath = null;
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                }

                                                @Override
                                                public void onDenied(
                                                        List<String> permissionsDeniedForever) {

                                                }
                                            });
                        }else if(1 == position) {
                            PermissionUtil.getInstance()
                                    .requestWithRationale(getActivity(),
                                            PermissionConstants.STORAGE,
                                            "券淘淘需要在您【设置头像】时使用您的存储权限",
                                            new PermissionUtil.PermissionCallback() {
                                                @Override
                                                public void onGranted(
                                                        List<String> permissionsAllow) {
                                                    ImagePicker.pick(MineFragment.this,
                                                            1,
                                                            RequestCodes.requestAlbum);
                                                }

                                                @Override
                                                public void onDenied(
                                                        List<String> permissionsDeniedForever) {

                                                }
                                            });
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == RequestCodes.requestAlbum) {
                if(data != null) {
                    List<String> paths = ImagePicker.getPickedPaths(data);
                    if(paths != null && !paths.isEmpty()) {
                        cropAvatar(paths.get(0));
                    }
                }
            }
        }
    }

    private void cropAvatar(String imagePath) {
        if(StringUtils.isEmpty(imagePath)) {
            ToastUtils.showToast("选择照片失败，请重试");
            return;
        }
        new CropImageDialog().showCropDialog(getActivity(), imagePath, new CropImageDialog.CropListener() {
            @Override
            public void onCropped(@Nullable Bitmap bitmap) {
                if(bitmap != null) {
                    try {
                        String targetPath = new File(CacheManager.getGenericStore()
                                .getDirectory("avatar"), "smallPhoto.jpg")
                                .getAbsolutePath();
                        BitmapSaver.save(targetPath, bitmap,
                                260, 260);
                        uploadAvatar(targetPath);
                    }catch(Exception e) {
                        ToastUtils.showToast("剪裁照片失败，请重试");
                    }
                }else {
                    ToastUtils.showToast("剪裁照片失败，请重试");
                }
            }
        });
    }

    private void uploadAvatar(String imagePath) {
        File file = new File(imagePath);
        if(!file.exists()) {
            ToastUtils.showToast("照片读取失败，请重试");
        }else {
            ((MineViewModel) getViewModel()).updateAvatar(imagePath);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThreadEvent(MessageEvent event) {
        if(event == null) {
            return;
        }
        String type = event.type;
        if("event_logout".equals(type)) {
            scrollView.scrollTo(0, 0);
        }
    }
}
