/*
 * Declares the route to the agreement list screen: under scheme yyyq and host app.example, the
 * path agreement/list opens AgreementListActivity. Router reads these annotations once
 * RouterAutoBowArrow has indexed this interface.
 */
package com.torvalor.module.mine.agreement.router;

import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.torvalor.module.mine.agreement.AgreementListActivity;

@RouterHost("app.example")
@RouterScheme("yyyq")
public interface AgreementRouter {

    @Activity(AgreementListActivity.class)
    @Path("agreement/list")
    void openAgreementList();
}
