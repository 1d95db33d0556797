/*
 * Builds the configuration object for the one-key login authorization page. buildConfig chains
 * fixed numbers, texts, colors and drawables onto a c.a builder. It then adds up to three
 * agreement links from AgreementService and an extra text view whose handler opens LoginActivity.
 * Finally it calls the builder's a() to produce the result.
 */
package com.torvalor.module.mine.login.onekey;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.e.i;
import com.chuanglan.shanyan_sdk.f.c;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.UICompatUtils;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.mine.R;
import com.torvalor.module.mine.agreement.AgreementItem;
import com.torvalor.module.mine.agreement.AgreementService;
import com.torvalor.module.mine.login.LoginActivity;

import java.util.List;

public class OneKeyLoginUi {

    // 一键登录授权页配置
    public static c buildConfig(Context context) {
        // Colors and drawables come from resources, and everything else is fixed in the chain.
        // Several names appear twice with different argument types, such as d with a String and
        // then a drawable, and c with a drawable and then two colors. Java resolves these as
        // separate overloads by argument type.
        c.a builder = new c.a()
                .a("")
                .c(UICompatUtils.getDrawable(context, R.drawable.ic_login_logo))
                .f(123)
                .l(123)
                .p(90)
                .r(UICompatUtils.getColor(context, R.color.color_01))
                .t(244)
                .v(20)
                .n(false)
                .d("一键登录")
                .d(UICompatUtils.getDrawable(context, R.drawable.background_login_button))
                .A(UICompatUtils.getColor(context, R.color.color_05))
                .y(290)
                .w(16)
                .D(42)
                .B(259)
                .Q(UICompatUtils.getColor(context, R.color.color_03))
                .O(14)
                .K(20)

                .u(true)
                .E(12)
                .c(UICompatUtils.getColor(context, R.color.color_02), UICompatUtils.getColor(context, R.color.color_11))
                .G(127)
                .H(34)
                .b(5, 7)
                .e(UICompatUtils.getDrawable(context, R.drawable.ic_blue_gou_unchecked))
                .f(UICompatUtils.getDrawable(context, R.drawable.ic_blue_gou_check))
                .l(true)
                .v(false)
                .r(false)
                .e("请先阅读并勾选同意相关协议和隐私政策")
                .a("使用手机号码登录并同意", "、", "和", "", "")
                .x(false)
                .a(10, 10, 3, 10);
        // Both helpers change the builder in place, so they run before builder.a() produces the
        // returned object.
        addAgreementItems(builder);
        addSmsLoginButton(context, builder);
        return builder.a();
    }

    /**
     * Maps the first three agreements by position onto three builder calls: index 0 to a(name,
     * link), index 1 to b, index 2 to c. Items after the third are ignored.
     */
    private static void addAgreementItems(c.a builder) {

        if (builder == null) {
            return;
        }

        List<AgreementItem> agreementItems = ServiceLocator.get(AgreementService.class).getAgreements();
        // A null list counts as zero items, so no agreement is added and the builder keeps only
        // what buildConfig set.
        int count = agreementItems == null ? 0 : agreementItems.size();

        if (count >= 1) {
            AgreementItem item0 = agreementItems.get(0);
            // A null entry is skipped without shifting the others. With items [null, X, Y], X
            // still goes to b and Y to c, and a is never called.
            if (item0 != null) {
                builder.a(item0.name, item0.link);
            }
        }

        if (count >= 2) {
            AgreementItem item0 = agreementItems.get(1);
            if (item0 != null) {
                builder.b(item0.name, item0.link);
            }
        }

        if (count >= 3) {
            AgreementItem item0 = agreementItems.get(2);
            if (item0 != null) {
                builder.c(item0.name, item0.link);
            }
        }
    }

    /**
     * Creates a horizontally centered text view with a 346dp top margin in a RelativeLayout, and
     * registers it on the builder with two flags and a callback.
     */
    private static void addSmsLoginButton(Context context, c.a builder) {
        if (builder == null) {
            return;
        }
        //一键登录，验证码登录切换
        TextView textView = new TextView(context);
        textView.setTextColor(UICompatUtils.getColor(context, R.color.color_01));
        // The size comes from a dimension resource and is applied as raw pixels, so it is not
        // scaled a second time as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICompatUtils.getDimension(context, R.dimen.size_font_14));
        textView.setText("验证码登录");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DensityUtils.dp2px(346.0F), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setLayoutParams(layoutParams);
        builder.a(textView, true, false, new i() {
            @Override
            public void a(Context context, View view) {
                // The handler opens LoginActivity using the Context passed to it, not the one that
                // built the text view.
                Navigator.navigate(context, LoginActivity.class);
            }
        });
    }
}
