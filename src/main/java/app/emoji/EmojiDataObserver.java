/*
 * Delivers one child module fetched for the emoji screen to the EmojiViewModel. loadState becomes
 * 4 on subscribe and 3 on error. On success it becomes 1, the bean is stored in the view model's
 * moduleCache under moduleId, and the bean is pushed into the LiveData that the switchMap
 * returned.
 */
package app.emoji;

import androidx.lifecycle.MutableLiveData;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class EmojiDataObserver implements SingleObserver<ModuleDataBean> {

    public final EmojiViewModel viewModel;
    public final Integer moduleId;
    public final MutableLiveData liveData;

    public EmojiDataObserver(EmojiViewModel viewModel, Integer moduleId, MutableLiveData liveData) {
        this.viewModel = viewModel;
        this.moduleId = moduleId;
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(ModuleDataBean moduleDataBean) {
        viewModel.loadState.setValue(1);
        // Caching by id lets a later trigger for the same moduleId be served from memory without
        // another fetch.
        EmojiViewModel.getModuleCache(viewModel).put(moduleId, moduleDataBean);
        liveData.setValue(moduleDataBean);
    }

    @Override
    public void onError(Throwable e) {
        viewModel.loadState.setValue(3);
    }

    @Override
    public void onSubscribe(Disposable d) {
        viewModel.loadState.setValue(4);
    }
}
