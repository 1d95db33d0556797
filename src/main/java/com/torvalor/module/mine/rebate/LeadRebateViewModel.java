/*
 * Reads the claimed coupons from the RebateSaveStore singleton and posts them to
 * savedRebatesLiveData as one LeadRebateResult. A null or empty store posts null instead, which
 * the activity shows as its empty view. loadData loads page 1 in the same way.
 */
package com.torvalor.module.mine.rebate;

import android.arch.lifecycle.MutableLiveData;

import com.torvalor.module.base.RebateSaveStore;
import com.torvalor.module.base.data.model.RebateSaveItem;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.mine.rebate.data.model.LeadRebateResult;

import java.util.List;

public class LeadRebateViewModel extends BizViewModel {

    public MutableLiveData<LeadRebateResult> savedRebatesLiveData = new MutableLiveData<>();

    @Override
    public void onInit() {

    }

    @Override
    public void loadData() {
        loadSavedRebates(1);
    }

    public void loadSavedRebates(final int page) {
        List<RebateSaveItem> rebateSaveItemList = RebateSaveStore.getInstance().getItems();
        if (rebateSaveItemList == null
                || rebateSaveItemList.isEmpty()) {

            savedRebatesLiveData.postValue(null);
        } else {
            LeadRebateResult result = new LeadRebateResult(false, rebateSaveItemList);
            savedRebatesLiveData.postValue(result);
        }
    }

}
