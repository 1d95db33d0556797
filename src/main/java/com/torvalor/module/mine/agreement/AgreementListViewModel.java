package com.torvalor.module.mine.agreement;

import android.arch.lifecycle.MutableLiveData;

import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.base.page.BizViewModel;

import java.util.List;

public class AgreementListViewModel extends BizViewModel {

    MutableLiveData<List<AgreementItem>> agreementsLiveData = new MutableLiveData<>();

    @Override
    public void init() {
        loadAgreements();
    }

    @Override
    protected void loadData() {
        loadAgreements();
    }

    private void loadAgreements() {
        // Runs on create and again on every reload. A null list from the service leaves the
        // activity's rows unchanged.
        agreementsLiveData.postValue(ServiceLocator.getService(AgreementService.class).getAgreements());
    }
}
