/*
 * Turns the current LeadRebateCache contents into a LeadRebateResult on resultLiveData; init loads
 * it once at start.
 */
package com.torvalor.module.receive;

import android.arch.lifecycle.MutableLiveData;

import com.torvalor.module.base.data.model.GoodsInfoItem;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.receive.cache.LeadRebateCache;
import com.torvalor.module.receive.result.LeadRebateResult;

import java.util.List;

public class LeadRebateViewModel extends BizViewModel {
    public MutableLiveData<LeadRebateResult> resultLiveData = new MutableLiveData<>();

    /**
     * Left empty; loading goes through init and loadRebates instead.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void init() {
        loadRebates(1);
    }

    /**
     * The offset is not read. Each call posts the full cached list with hasMore false, or null
     * when nothing is stored. postValue lets this be called off the main thread.
     */
    public void loadRebates(int offset) {
        List<GoodsInfoItem> rebates = LeadRebateCache.getInstance().getItems();
        if (rebates == null || rebates.isEmpty()) {
            resultLiveData.postValue((LeadRebateResult) null);
            return;
        }

        LeadRebateResult result = new LeadRebateResult(false, rebates);
        resultLiveData.postValue(result);
    }
}
