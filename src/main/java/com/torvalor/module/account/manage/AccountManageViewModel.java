/*
 * Empty view model; the account page loads no data and needs no setup.
 */
package com.torvalor.module.account.manage;

import com.torvalor.module.base.page.BizViewModel;

public class AccountManageViewModel extends BizViewModel {

    @Override
    protected void loadData() {

    }

    @Override
    public void init() {

    }
}
