/*
 * Holds the cart tab's state: it loads the cart config when created, and requests rebate totals
 * for the goods that ShoppingCartFragment extracts from the cart page. Results reach the fragment
 * only through the LiveData fields, which are set with postValue so callbacks may run on any
 * thread. A successful rebate load also stamps refreshCache, which the fragment checks before
 * reloading.
 */
package com.torvalor.module.home.tab;

import android.arch.lifecycle.MutableLiveData;

import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.module.base.constant.RefreshCache;
import com.torvalor.module.base.pack.CartConfigLoader;
import com.torvalor.module.base.pack.model.CartConfig;
import com.torvalor.module.home.tab.base.BaseHomeTabViewModel;
import com.torvalor.module.home.tab.data.model.CartRebateResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ShoppingCartViewModel extends BaseHomeTabViewModel {

    private CartConfigLoader packRepository = new CartConfigLoader();

    public MutableLiveData<Object> showLoading = new MutableLiveData<>();

    public MutableLiveData<Object> hideLoading = new MutableLiveData<>();

    /**
     * Assigned in onCreate; queryRebate's success callback uses it.
     */
    public RefreshCache refreshCache;

    public MutableLiveData<CartRebateResult> rebateLiveData = new MutableLiveData<>();

    public MutableLiveData<CartConfig> cartConfigLiveData = new MutableLiveData<>();

    @Override
    public void onCreate() {
        loadCartConfig();
        refreshCache = RefreshCache.cart;
    }

    private void loadCartConfig() {
        // The config is posted only when the loader's first callback argument is true. Otherwise
        // the fragment never gets a config, and no script is injected or intercepted.
        packRepository.load("cartsConfig/query", 10003L,
                new CartConfigLoader.OnLoadListener() {
                    @Override
                    public void onLoaded(boolean filterFileNull, CartConfig cartConfig) {
                        if (filterFileNull) {
                            cartConfigLiveData.postValue(cartConfig);
                        }
                    }
                });
    }

    @Override
    protected void loadData() {

    }

    public void queryRebate(List<Object> goodList) {
        // isSilent returns true. showLoading in onStart and hideLoading in onFinish bracket the
        // request, so the loading image is hidden whether or not it succeeded.
        data.queryCartRebate(removeNulls(goodList), new SilentBizCallback() {
            @Override
            protected boolean isSilent() {
                return true;
            }

            @Override
            public void onBizData(Object o) {
                onRebateLoaded((CartRebateResult) o);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading.postValue(null);
            }

            public void onRebateLoaded(CartRebateResult data) {
                rebateLiveData.postValue(data);
                // Records when totals were last loaded; the fragment's refreshCache.needRefresh
                // check before reloading uses this.
                refreshCache.updateRefreshTime();
            }

            @Override
            public void onFinish(boolean success) {
                super.onFinish(success);
                hideLoading.postValue(null);
            }
        });
    }

    /**
     * Removes null entries in place and returns the same list. The index steps back after each
     * removal so the element shifted into that slot is checked too; for example, [a, null, null,
     * b] becomes [a, b].
     */
    private List<Object> removeNulls(List<Object> entityList) {
        for (int i = 0; i < entityList.size(); i++) {
            Object object = entityList.get(i);
            if (object == null) {
                entityList.remove(i);
                i--;
            }
        }
        return entityList;
    }

    /**
     * 读取手机存本地js文件
     */
    public String readFile(File file) {
        // A null file gives an empty string. Otherwise every line is appended followed by a
        // newline, read with the platform default charset.
        if (file == null) {
            return "";
        }
        String fileContent;
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(file);
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(inStream));
            StringBuilder responseStrBuilder = new StringBuilder();
            String inputStr;
            while ((inputStr = streamReader.readLine()) != null) {
                responseStrBuilder.append(inputStr);
                responseStrBuilder.append("\n");
            }
            fileContent = responseStrBuilder.toString();
        } catch (Exception e) {
            fileContent = "";
            e.printStackTrace();
        } finally {
            // The stream is closed whenever it was opened, including after a read error.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileContent;
    }


}
